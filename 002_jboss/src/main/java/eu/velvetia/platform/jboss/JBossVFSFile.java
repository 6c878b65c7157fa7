/*
 * Adapts one JBoss VFS entry to the Reflections Vfs.File interface. It keeps the entry together
 * with the root it was found under, so the name, the root-relative path and the content stream all
 * come straight from the VirtualFile.
 */
package eu.velvetia.platform.jboss;

import java.io.IOException;
import java.io.InputStream;

import org.jboss.vfs.VirtualFile;
import org.reflections.vfs.Vfs;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JBossVFSFile implements Vfs.File {
    private final Logger log = LoggerFactory.getLogger(JBossVFSFile.class);

    /**
     * Base that getRelativePath measures against; JBossVfsDir passes the directory it scans.
     */
    private final VirtualFile root;
    private final VirtualFile virtualFile;

    public JBossVFSFile(VirtualFile root, VirtualFile virtualFile) {
        this.root = root;
        this.virtualFile = virtualFile;
    }

    public String getName() {
        return virtualFile.getName();
    }

    public String getRelativePath() {
        // Relative to the scanned directory, a jar or an exploded one, so "/deploy/app.jar/a/B.class"
        // yields "a/B.class".
        return virtualFile.getPathNameRelativeTo(root);
    }

    /**
     * Delegates to VirtualFile.openStream, so the caller owns the returned stream and should close
     * it.
     */
    public InputStream openInputStream() throws IOException {
        return virtualFile.openStream();
    }
}
