/*
 * Renders a guide's summary card in Compose. The top is a gradient header with the property name
 * and an address button that opens maps through IntentUtil. Below it, a surface-coloured row shows
 * the check-in and check-out times. Each value is drawn only when it is non-null and non-empty, so
 * a guide with none of them gives an empty header and an empty row.
 */
package io.mitetra.android.ui.publicguide

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import io.mitetra.android.domain.model.Guide
import io.mitetra.android.ui.theme.statusTodo
import io.mitetra.android.ui.theme.statusValidated
import io.mitetra.android.util.IntentUtil

/**
 * The class holds the guide and the Context the maps intent needs. It is called like a function
 * through operator invoke, for example content(scope) from inside a card's column.
 */
class PublicGuideCardContent(
    private val guide: Guide,
    private val context: Context
) {
    @Composable
    operator fun invoke(cardScope: ColumnScope) {
        Column {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(Brush.linearGradient(listOf(Color(0xFF1A1C33), Color(0xFF2663EB).copy(alpha = 0.85f))))
                    .padding(horizontal = 20.dp, vertical = 24.dp),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // takeIf skips empty strings as well as null, so a name of "" leaves no blank bold
                // line.
                guide.propertyName?.takeIf { it.isNotEmpty() }?.let { name ->
                    Text(name, color = Color.White, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                }
                guide.propertyAddress?.takeIf { it.isNotEmpty() }?.let { address ->
                    TextButton(onClick = remember(context, address) {
                        { IntentUtil.openMaps(context, address) }
                    }) {
                        PublicGuideAddressLabel(address)
                    }
                }
            }
            // With Arrangement.SpaceEvenly, whichever time columns are present share the width. If
            // only one is present, it sits centred.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(MaterialTheme.colorScheme.surface)
                    .padding(vertical = 16.dp),
                horizontalArrangement = Arrangement.SpaceEvenly,
                verticalAlignment = Alignment.Top
            ) {
                guide.checkinTime?.takeIf { it.isNotEmpty() }?.let { time ->
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("Check-in", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f))
                        Text(time, fontSize = 20.sp, fontWeight = FontWeight.Bold, color = statusValidated)
                    }
                }
                guide.checkoutTime?.takeIf { it.isNotEmpty() }?.let { time ->
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text("Check-out", fontSize = 12.sp, fontWeight = FontWeight.Bold, color = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f))
                        Text(time, fontSize = 20.sp, fontWeight = FontWeight.Bold, color = statusTodo)
                    }
                }
            }
        }
    }
}

/**
 * Draws the address in 85% white over the dark gradient header. It is only used as the address
 * TextButton's content.
 */
@Composable
private fun PublicGuideAddressLabel(address: String) {
    Text(address, color = Color.White.copy(alpha = 0.85f), fontSize = 14.sp)
}
