package eu.velvetia.platform.jboss;

import java.io.IOException;
import java.io.InputStream;

import org.jboss.vfs.VirtualFile;
import org.reflections.vfs.Vfs;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JBossVFSFile implements Vfs.File {
    private final Logger log = LoggerFactory.getLogger(JBossVFSFile.class);

    private final VirtualFile virtualFile;

    public JBossVFSFile(VirtualFile virtualFile) {
        this.virtualFile = virtualFile;
    }

    public String getName() {
        return virtualFile.getName();
    }

    public String getRelativePath() {
        String path = virtualFile.getPathName();
        // Skips ".jar" plus the following slash, five characters, so "/deploy/app.jar/a/B.class"
        // yields "a/B.class". Only the first ".jar" in the path counts.
        return path.substring(path.indexOf(".jar") + 5);
    }

    public InputStream openInputStream() throws IOException {
        return virtualFile.openStream();
    }
}
