package co.jp.tallavia

import android.graphics.*
import java.io.File
import org.junit.Test
import org.robolectric.annotation.GraphicsMode

// Starts the program (not a test of a job): writes target/stamp-screen.png
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Launcher : AppTest() {
    @Test
    fun start() {
        val screen = launch().requireActivity().window.decorView
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        File("target/stamp-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
