/*
 * Checks that app start-up registers with Ajx each class under src/main/java whose source has a
 * line beginning with "@AjxModule(". It finds these classes by walking the source tree and
 * matching the text, turns each path into a class name, loads the class, and asserts that Ajx maps
 * the annotation's value back to that same class.
 */
package unnamed;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertSame;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.modules.AjxModule;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
public class AjxModuleRegistrationTest {

    /** The app's start (BaseApplication.onCreate, run by Robolectric) registers every @AjxModule class in src/main/java. */
    @Test
    public void startRegistersEveryAjxModule() throws Exception {
        // A relative path, so the test must run with the module root as its working directory.
        Path src = Paths.get("src/main/java");
        List<Path> modules;
        try (Stream<Path> files = Files.walk(src)) {
            // The match needs a newline right before the annotation, so an indented annotation, or
            // one on the file's first line, is not counted.
            modules = files.filter(p -> p.toString().endsWith(".java") && read(p).contains("\n@AjxModule("))
                    .collect(Collectors.toList());
        }
        // A lower bound, so the loop cannot pass vacuously when the walk finds nothing, for
        // example from the wrong working directory.
        assertTrue(modules.size() >= 9);
        for (Path file : modules) {
            // For example, com/a/BModule.java becomes com.a.BModule, which assumes '/' as the path
            // separator.
            String name = src.relativize(file).toString().replace(".java", "").replace('/', '.');
            Class<?> module = Class.forName(name);
            assertSame(name, module, Ajx.getInstance().getModuleClass(module.getAnnotation(AjxModule.class).value()));
        }
    }

    private static String read(Path file) {
        try {
            return new String(Files.readAllBytes(file), "UTF-8");
        } catch (Exception e) {
            // The helper is called inside a stream lambda, which cannot throw checked exceptions,
            // so read errors are rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
