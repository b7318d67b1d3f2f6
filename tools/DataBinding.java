/*
 * Command-line build step. Its first argument is the output directory. Layout processing must
 * finish and write its info files before BaseDataBinder is set up, because the binder's input
 * lists the files found in db/info.
 */
import android.databinding.tool.*;
import android.databinding.tool.store.LayoutInfoInput;
import java.io.File;
import java.util.List;

// Data binding's layout step: strips the layouts into target/res, writes their binding classes.
class DataBinding {
    public static void main(String[] args) throws Exception {
        String t = args[0], pkg = "co.jp.tallavia";
        File info = new File(t, "db/info"), log = new File(t, "db/log");
        var writer = new DataBindingBuilder.GradleFileWriter(t + "/gen");
        var layouts = new LayoutXmlProcessor(pkg, writer, file -> file, true);
        layouts.processResources(new LayoutXmlProcessor.ResourceInput(false, new File("src/main/res").getAbsoluteFile(), new File(t, "res")), false, true);
        layouts.writeLayoutInfoFiles(info);
        // info.listFiles() sees only what writeLayoutInfoFiles has already written, so this line
        // must come after that call.
        var input = new LayoutInfoInput.Args(List.of(info.listFiles()), List.of(), info, List.of(), log, log, pkg, false, new File(t, "db/v1"), true, false, true);
        new BaseDataBinder(new LayoutInfoInput(input), (a, b) -> pkg).generateAll(writer);
    }
}
