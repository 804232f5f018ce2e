/*
 * Wraps the ZXing-based DecoratedBarcodeView as a Compose scanner that decodes only QR codes. It
 * creates the view once per context, ties camera resume and pause to the host lifecycle, and
 * passes decoded text to the latest onPayload. Decoding is continuous, so the same code can be
 * delivered again on every frame in which it is seen, and onPayload must tolerate repeats.
 */
package com.talrilio.mobile.core.qr

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.google.zxing.BarcodeFormat
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.DecoratedBarcodeView
import com.journeyapps.barcodescanner.DefaultDecoderFactory

/**
 * Live camera QR scanner. Every QR text it decodes goes to onPayload; the camera runs while the
 * screen is resumed. The caller must hold the camera permission.
 */
@Composable
fun CameraQrScanner(
    modifier: Modifier = Modifier,
    onPayload: (String) -> Unit,
) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    // This keeps the callback captured once in decodeContinuous pointing at the newest onPayload
    // across recompositions.
    val currentOnPayload by rememberUpdatedState(onPayload)
    val scannerView = remember(context) {
        DecoratedBarcodeView(context).apply {
            barcodeView.decoderFactory = DefaultDecoderFactory(listOf(BarcodeFormat.QR_CODE))
            setStatusText("")
            decodeContinuous(BarcodeCallback { result -> result.text?.let { currentOnPayload(it) } })
        }
    }
    DisposableEffect(lifecycleOwner, scannerView) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> scannerView.resume()
                Lifecycle.Event.ON_PAUSE -> scannerView.pause()
                else -> Unit
            }
        }
        // A newly added observer is brought up to the lifecycle's current state, so a screen that
        // is already resumed starts the camera at once.
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            // The camera is paused when the composable leaves or the owner changes, not only on
            // ON_PAUSE.
            scannerView.pause()
        }
    }
    AndroidView(factory = { scannerView }, modifier = modifier)
}
