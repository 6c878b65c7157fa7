/*
 * Tests JBossVFsType against the test classes directory reached through a JBoss vfs: URL. Once the
 * type is registered, Reflections must turn that URL into a JBossVfsDir and find annotated types
 * through it. The files it yields must carry paths relative to the directory. A plain file: URL
 * must not be matched.
 */
package eu.velvetia.platform.jboss;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URL;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import org.jboss.vfs.VFS;
import org.junit.Test;
import org.reflections.Reflections;
import org.reflections.scanners.SubTypesScanner;
import org.reflections.scanners.TypeAnnotationsScanner;
import org.reflections.util.ConfigurationBuilder;
import org.reflections.vfs.Vfs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class JBossVFsTypeTest {

    @Retention(RetentionPolicy.RUNTIME)
    @interface Marked {
    }

    /**
     * The only class carrying Marked, so the scan's expected result is exactly this one class.
     */
    @Marked
    static class Annotated {
    }

    /**
     * The compiled test classes, a real directory.
     */
    private final URL classes = JBossVFsTypeTest.class.getProtectionDomain().getCodeSource().getLocation();

    @Test
    public void reflectionsScansAVfsUrlThroughJBossVfsDir() throws Exception {
        // Must run before Vfs.fromURL and the Reflections scan, because register is what puts this
        // type among Reflections' default URL types.
        JBossVFsType.register();
        // Turns the real directory into a vfs: URL, which JBossVFsType matches on protocol alone.
        URL vfsUrl = VFS.getChild(classes.toURI()).toURL();

        assertEquals("vfs", vfsUrl.getProtocol());
        assertTrue(Vfs.fromURL(vfsUrl) instanceof JBossVfsDir);
        Reflections reflections = new Reflections(new ConfigurationBuilder()
                .setUrls(vfsUrl)
                .setScanners(new TypeAnnotationsScanner(), new SubTypesScanner()));
        // Finding Annotated proves the scan read class files through JBossVfsDir rather than
        // skipping the URL.
        assertEquals(Collections.singleton(Annotated.class), reflections.getTypesAnnotatedWith(Marked.class));
    }

    @Test
    public void givesPathsRelativeToAnExplodedDirectory() throws Exception {
        Set<String> paths = new HashSet<>();
        // Calls createDir directly, so this test does not depend on register having run.
        for (Vfs.File file : new JBossVFsType().createDir(VFS.getChild(classes.toURI()).toURL()).getFiles()) {
            paths.add(file.getRelativePath());
        }
        // The collected paths serve as the failure message, showing what was returned instead.
        assertTrue(paths.toString(), paths.contains("eu/velvetia/platform/jboss/JBossVFsTypeTest.class"));
    }

    @Test
    public void doesNotTakeAFileUrl() {
        // classes is a file: URL, and matches accepts only the vfs protocol.
        assertFalse(new JBossVFsType().matches(classes));
    }
}
