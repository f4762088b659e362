/*
 * Delivers the outcome of a web page's file-input request back to the hosting activity, and opens
 * the image picker that produces that outcome. Each instance is bound to one mode, which fixes how
 * the untyped result is read. In the permission mode, the picker opens with or without a camera
 * option, depending on the grant. In the picker mode, the chosen content URI, or a captured bitmap
 * saved to a temporary JPEG, is passed to the activity's pending file callback. That callback is
 * then cleared.
 */
package web.filepicker

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.ixratix.bbsp.web.WebActivity
import device.diagnostics.DiagnosticKeys
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream

/**
 * Mode 0 handles the picker result, any other mode handles the camera permission result
 * and launches the picker.
 */
class FileChooserCallback(
    val activity: WebActivity,
    val mode: Int
) : ActivityResultCallback<Any?> {
    /**
     * The argument's real type depends on the mode, so a callback built with the wrong mode for
     * its launcher fails with a ClassCastException at the casts below.
     */
    override fun onActivityResult(it: Any?) {
        when (mode) {
            0 -> {
                val result = it as ActivityResult
                // Any other result code, such as a cancel, is answered with null rather than an
                // empty array.
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    if (data != null) {
                        val uri = data.data
                        val results = ArrayList<Uri>()
                        // Only the single data URI is read. The bitmap extra is consulted only
                        // when no URI came back.
                        if (uri != null) {
                            results.add(uri)
                        } else {
                            // From API 33 on, the typed getParcelable is used; older versions read
                            // the extra untyped and cast it.
                            val bitmap = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                data.extras?.getParcelable(DiagnosticKeys.EXTRA_BITMAP_KEY, Bitmap::class.java)
                            } else {
                                data.extras?.get(DiagnosticKeys.EXTRA_BITMAP_KEY) as Bitmap?
                            }
                            // Without a bitmap, results stays empty, and an empty array is
                            // delivered.
                            if (bitmap != null) {
                                // Save the bitmap to a temporary file
                                val file = File.createTempFile("prefix", ".jpg")
                                // The whole image is compressed in memory at full JPEG quality
                                // before it is written to the temp file.
                                val outputStream = ByteArrayOutputStream()
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
                                val bytes = outputStream.toByteArray()

                                val fileOutputStream = FileOutputStream(file)
                                fileOutputStream.write(bytes)
                                fileOutputStream.flush()
                                fileOutputStream.close()

                                results.add(Uri.fromFile(file))
                            }
                        }
                        // Clearing the callback after every answer, here and in both other
                        // branches, keeps a later pick from answering a request that was already
                        // settled.
                        activity.filePathCallback?.onReceiveValue(results.toTypedArray())
                        activity.filePathCallback = null
                    } else {
                        // A success without a result intent is answered as an empty pick.
                        activity.filePathCallback?.onReceiveValue(arrayOf())
                        activity.filePathCallback = null
                    }
                } else {
                    activity.filePathCallback?.onReceiveValue(null)
                    activity.filePathCallback = null
                }
            }

            else -> {
                // When permission is refused, only the gallery is offered, so the page can still
                // receive an image.
                val granted = it as Boolean
                val launcher = activity.fileChooserLauncher
                if (granted) {
                    // Prepare intent to open gallery
                    val galleryIntent = Intent(Intent.ACTION_PICK)
                    galleryIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)

                    // Prepare intent to open camera
                    val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

                    // Combine intents
                    val chooserIntent = Intent.createChooser(galleryIntent, DiagnosticKeys.CHOOSER_TITLE)
                    // The camera capture is listed alongside the gallery targets inside the same
                    // chooser.
                    chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(cameraIntent))

                    // The picked or captured result returns through this launcher to whichever
                    // callback it was registered with.
                    launcher.launch(chooserIntent)
                } else {
                    // Open gallery
                    val galleryIntent = Intent(Intent.ACTION_PICK)
                    galleryIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    launcher.launch(galleryIntent)
                }
            }
        }
    }}
