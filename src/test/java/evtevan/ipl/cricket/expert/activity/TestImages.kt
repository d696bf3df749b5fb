package evtevan.ipl.cricket.expert.activity

import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.widget.ImageView
import org.junit.rules.TemporaryFolder
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Small PNG files on this machine, handed to the image loader as file URLs. */
class TestImages(private val folder: TemporaryFolder) {

    fun url(name: String): String {
        // newFile throws if the name is already in the folder, so each name can be used once per
        // test.
        val file = folder.newFile("$name.png")
        // The 6 px width is what isLoaded looks for, so a decoded test image can be told apart.
        ImageIO.write(BufferedImage(WIDTH, 4, BufferedImage.TYPE_INT_RGB), "png", file)
        return Uri.fromFile(file).toString()
    }

    /**
     * This file is only there if url("missing") was called.
     */
    fun missingUrl(): String = Uri.fromFile(File(folder.root, "missing.png")).toString()

    companion object {
        private const val WIDTH = 6

        /** Whether the view shows a test image rather than its placeholder. */
        fun isLoaded(view: ImageView) = (view.drawable as? BitmapDrawable)?.bitmap?.width == WIDTH
    }
}
