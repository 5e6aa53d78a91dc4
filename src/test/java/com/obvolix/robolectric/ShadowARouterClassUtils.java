/*
 * Replaces ARouter's class listing under Robolectric. Given a package name, it searches every
 * class-path root that holds that package's directory, whether a folder or a jar. It returns the
 * fully qualified names of the classes directly inside that package. The context argument is not
 * used.
 */
package com.obvolix.robolectric;

import android.content.Context;
import java.io.File;
import java.io.IOException;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * ARouter finds its generated route classes (com.alibaba.android.arouter.routes.*) by listing the classes in the APK's
 * dex files. Under Robolectric there is no dex: list the same package on the JVM class path instead.
 */
@Implements(className = "com.alibaba.android.arouter.utils.ClassUtils", isInAndroidSdk = false)
public class ShadowARouterClassUtils {

    /**
     * Names come only from the package itself, never its subpackages, and the TreeSet returns them
     * sorted and without duplicates across roots.
     */
    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws IOException {
        Set<String> found = new TreeSet<>();
        String path = packageName.replace('.', '/');
        Enumeration<URL> urls = ShadowARouterClassUtils.class.getClassLoader().getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                File[] files = new File(url.getPath()).listFiles();
                // listFiles gives null when the path is not a listable directory, and such a root
                // is skipped.
                if (files == null) continue;
                for (File f : files) {
                    // Only the .class suffix is checked, so nested classes such as Foo$1.class are
                    // listed too.
                    if (f.getName().endsWith(".class")) found.add(packageName + "." + f.getName().replace(".class", ""));
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile();
                Enumeration<JarEntry> entries = jar.entries();
                while (entries.hasMoreElements()) {
                    String n = entries.nextElement().getName();
                    // Requiring no further slash after path/ keeps only direct members: with path
                    // a/b, a/b/C.class passes and a/b/x/D.class does not.
                    if (n.startsWith(path + "/") && n.endsWith(".class") && n.indexOf('/', path.length() + 1) < 0) {
                        // Drops the six characters of .class and turns slashes into dots, so
                        // a/b/C.class becomes a.b.C.
                        found.add(n.substring(0, n.length() - 6).replace('/', '.'));
                    }
                }
            }
        }
        return found;
    }
}
