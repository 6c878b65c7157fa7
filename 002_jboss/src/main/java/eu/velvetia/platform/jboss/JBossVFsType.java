package eu.velvetia.platform.jboss;

import java.net.URL;

import org.reflections.vfs.Vfs;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lets Reflections read the vfs: URLs of a JBoss deployment through {@link JBossVfsDir}.
 */
public class JBossVFsType implements Vfs.UrlType {

    private static final Logger log = LoggerFactory.getLogger(JBossVFsType.class);

    /**
     * Puts this type in front of Reflections' default URL types.
     */
    public static void register() {
        log.debug("registering JBossVFsType");
        Vfs.addDefaultURLTypes(new JBossVFsType());
    }

    public boolean matches(URL url) {
        return "vfs".equals(url.getProtocol());
    }

    public Vfs.Dir createDir(URL url) {
        return new JBossVfsDir(url);
    }
}
