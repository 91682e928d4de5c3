/*
 * Shows a guide's Wi-Fi network name and, when it is set, its password as label/value rows, each
 * with a copy icon beside the value. Tapping an icon copies that value to the clipboard, fires a
 * light haptic, and writes a key ("net" or "pwd") into the shared copiedField state. CopyIcon
 * reads that key to mark which value was copied last. The rows are emitted from an extension on
 * ColumnScope, so the content must be invoked inside a Column.
 */
package io.mitetra.android.ui.publicguide

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import io.mitetra.android.domain.model.Guide
import io.mitetra.android.util.ClipboardUtil
import io.mitetra.android.util.Haptics
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * copiedField comes from the caller, so writes made here are seen by the caller and by anything
 * else reading the same state.
 */
internal class GuideSectionContent(
    private val guide: Guide,
    private val context: Context,
    private val copiedField: MutableState<String?>,
    private val scope: CoroutineScope,
) {
    @Composable
    operator fun ColumnScope.invoke() {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier.fillMaxWidth()
        ) {
            Text(
                text = "R\u00e9seau",
                color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
            )
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                Text(
                    text = guide.wifiNetwork!!,
                    fontWeight = FontWeight.SemiBold
                )
                // The shared field holds a single key, so copying the password replaces "net" and
                // clears this row's copied mark.
                val copied = copiedField.value == "net"
                // Keyed on context and guide, so the lambda is rebuilt when the guide changes and
                // copies the current network name.
                val onClick = remember(context, guide) {
                    {
                        ClipboardUtil.copy(context, guide.wifiNetwork!!)
                        Haptics.light(context)
                        copiedField.value = "net"
                    }
                }
                CopyIcon(copied, onClick)
            }
        }
        // takeIf turns an empty password into null, so both "" and a missing password hide this
        // row.
        val pwd = guide.wifiPassword?.takeIf { it.isNotEmpty() }
        if (pwd != null) {
            Row(
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = "Mot de passe",
                    color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.6f)
                )
                Row(
                    verticalAlignment = Alignment.Top,
                    horizontalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    Text(
                        text = pwd,
                        fontWeight = FontWeight.SemiBold
                    )
                    val copied = copiedField.value == "pwd"
                    // Keyed on pwd, so a changed password gets a new lambda instead of copying the
                    // old value.
                    val onClick = remember(scope, context, pwd) {
                        {
                            // The password copy runs in a coroutine
                            scope.launch {
                                ClipboardUtil.copy(context, pwd)
                            }
                            // launch returns at once, so the haptic and the key update run without
                            // waiting for the copy to finish.
                            Haptics.light(context)
                            copiedField.value = "pwd"
                        }
                    }
                    CopyIcon(copied, onClick)
                }
            }
        }
    }
}
