/*
 * Exposes a JBoss VFS directory, located from a URL, as a Reflections Vfs.Dir. The constructor
 * resolves the URL once into a VirtualFile. getFiles returns an Iterable whose iterators each walk
 * that tree depth-first with their own stack. Each non-directory entry comes out as a JBossVFSFile
 * rooted at the resolved directory, and directories themselves are never yielded.
 */
package eu.velvetia.platform.jboss;

import com.google.common.collect.AbstractIterator;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.Iterator;
import java.util.Stack;

import org.jboss.vfs.VFS;
import org.jboss.vfs.VirtualFile;
import org.reflections.vfs.Vfs;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JBossVfsDir implements Vfs.Dir {
    private VirtualFile virtualFile;

    private final Logger log = LoggerFactory.getLogger(JBossVfsDir.class);

    public JBossVfsDir(URL url) {
        try {
            // A URL that is not a valid URI is rethrown unchecked, so construction fails instead
            // of leaving virtualFile null.
            virtualFile = VFS.getChild(url.toURI());
        } catch (URISyntaxException ex) {
            throw new RuntimeException("could not instantiate VFS directory", ex);
        }

        log.trace("created JBossVfsDir with path {}", getPath());
    }

    public String getPath() {
        return virtualFile.getPathName();
    }

    public Iterable<Vfs.File> getFiles() {
        return new Iterable<Vfs.File>() {
            public Iterator<Vfs.File> iterator() {
                return new AbstractIterator<Vfs.File>() {
                    // Each iterator() call gets a fresh stack, so separate iterations are
                    // independent and restart from the top level.
                    final Stack<VirtualFile> stack = new Stack<VirtualFile>();

                    {
                        stack.addAll(virtualFile.getChildren());
                    }

                    // depth-first walk, yielding only non-directory entries
                    protected Vfs.File computeNext() {
                        while (!stack.isEmpty()) {
                            VirtualFile file = stack.pop();

                            if (!file.isDirectory()) {
                                return new JBossVFSFile(virtualFile, file);
                            }
                            // A directory is replaced by its children; an empty one adds nothing.
                            stack.addAll(file.getChildren());
                        }
                        // Signals exhaustion to AbstractIterator, making hasNext return false.
                        return endOfData();
                    }
                };
            }
        };
    }

    public void close() {
    }
}
