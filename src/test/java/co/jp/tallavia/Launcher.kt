/*
 * Runs the app like a test and saves a screenshot. It reuses the stub server and launch from
 * AppTest, and native graphics mode lets drawToBitmap render real pixels.
 */
package co.jp.tallavia

import android.graphics.Bitmap
import androidx.core.view.drawToBitmap
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

// Starts the program (not a test of a job): writes target/stamp-screen.png
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher : AppTest() {
    @Test
    fun start() {
        val bitmap = launch().requireActivity().window.decorView.drawToBitmap()
        // PNG is lossless, so the quality value of 100 is ignored.
        File("target/stamp-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
