import android.databinding.tool.*;
import android.databinding.tool.store.LayoutInfoInput;
import android.databinding.tool.writer.JavaFileWriter;
import java.io.File;
import java.nio.file.*;
import java.util.List;

/** The data binding step of the Android Gradle plugin: strips the layouts into target/res, writes their binding classes. */
class DataBinding {
    public static void main(String[] args) throws Exception {
        String target = args[0], pkg = "co.jp.tallavia";
        File info = new File(target, "db/info"), log = new File(target, "db/log");
        JavaFileWriter writer = new JavaFileWriter() {
            public void writeToFile(String name, String contents) {
                try {
                    Path path = Path.of(target, "gen", name.replace('.', '/') + ".java");
                    Files.createDirectories(path.getParent());
                    Files.writeString(path, contents);
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }

            public void deleteFile(String name) {
            }
        };
        LayoutXmlProcessor processor = new LayoutXmlProcessor(pkg, writer, file -> file, true);
        processor.processResources(new LayoutXmlProcessor.ResourceInput(false, new File("src/main/res").getAbsoluteFile(), new File(target, "res")), false, true);
        processor.writeLayoutInfoFiles(info);
        new BaseDataBinder(new LayoutInfoInput(new LayoutInfoInput.Args(List.of(info.listFiles()), List.of(), info, List.of(), log, log,
            pkg, false, new File(target, "db/v1"), true, false, true)), (a, b) -> pkg).generateAll(writer);
    }
}
