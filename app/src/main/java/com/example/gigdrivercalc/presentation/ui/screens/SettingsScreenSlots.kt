/*
 * Holds the settings screen's fixed content as composable lambda values, so SettingsScreen passes
 * each slot by reference instead of writing it inline. Each value's type matches the slot it
 * fills: ColumnScope for the card body, plain lambdas for field labels and dialog text, and
 * RowScope for button contents. Everything here is static text, icons and colours. Nothing reads
 * state or view model values, and the premium panel only displays fixed strings.
 */
package com.example.gigdrivercalc.presentation.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Delete
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal object SettingsScreenSlots {
    /**
     * Layout for the premium status panel. It is typed as a ColumnScope lambda so it can be passed
     * as content to a container that gives its children ColumnScope.
     */
    internal val premiumPanel: @Composable (ColumnScope.() -> Unit) =
        @Composable {
            // The inner Column adds 20 dp of padding inside the card and centres its children
            // horizontally. Both rows fill the width, so their own arrangement decides where their
            // children go.
            Column(
                modifier = Modifier.padding(20.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The row fills the width and uses SpaceBetween, so the title stays at the left
                // edge and the badge sits at the right edge.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Title and badge share the row's vertical centre, so the 9 sp badge text
                    // lines up with the middle of the 18 sp title.
                    Text("GigDriver Premium Pro", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
                    // Clip is applied before background so the gradient is cut to the 6 dp rounded
                    // corners. Padding comes last, so it adds space inside the coloured area.
                    Box(
                        modifier =
                            Modifier
                                .clip(RoundedCornerShape(6.dp))
                                .background(
                                    Brush.horizontalGradient(listOf(Color(0xFF10B981), Color(0xFF059669))),
                                ).padding(horizontal = 8.dp, vertical = 3.dp),
                    ) {
                        Text("LIFETIME ACTIVE", color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.Bold)
                    }
                }
                // The 12 dp and 16 dp spacers set the gaps above and below the body paragraph.
                Spacer(modifier = Modifier.height(12.dp))
                // An 18 sp line height over a 13 sp font adds space between the wrapped lines of
                // this fixed paragraph.
                Text(
                    text = "Google Play Billing client: PRO SUBSCRIPTION VALIDATED. Multi-app dashboards (Uber, Lyft, DoorDash), automated tax spreadsheets, and high-end Canvas charts have been unlocked for free in this complimentary version.",
                    color = Color(0xFF94A3B8),
                    fontSize = 13.sp,
                    lineHeight = 18.sp,
                )
                Spacer(modifier = Modifier.height(16.dp))
                // Arrangement.Start packs the icon and status text at the left, even though the
                // row fills the width.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // The tint matches the first gradient stop of the badge, so the check mark and
                    // the badge show the same green.
                    Icon(Icons.Default.CheckCircle, contentDescription = "Active", modifier = Modifier.size(16.dp), tint = Color(0xFF10B981))
                    // This 6 dp spacer is the only gap between the 16 dp icon and the status text.
                    Spacer(modifier = Modifier.width(6.dp))
                    Text("Pro status active via Play Store bypass", color = Color(0xFF10B981), fontSize = 12.sp, fontWeight = FontWeight.SemiBold)
                }
            }
        }

    /**
     * These label lambdas take no receiver, so they fit slots typed () -> Unit rather than
     * RowScope or ColumnScope.
     */
    internal val mpgLabel: @Composable (() -> Unit) =
        @Composable {
            // SettingsScreenTest finds the fields by these exact label strings, so rewording a
            // label means changing those lookups too.
            Text("Default MPG")
        }

    internal val gasPriceLabel: @Composable (() -> Unit) =
        @Composable {
            Text("Default Gas Price ($/gal)")
        }

    internal val depreciationLabel: @Composable (() -> Unit) =
        @Composable {
            Text("Default Car Depreciation ($/mile)")
        }

    internal val taxLabel: @Composable (() -> Unit) =
        @Composable {
            Text("Default Self-Employment Tax (%)")
        }

    /**
     * The RowScope lambdas from here on fit button content slots that place their children in a
     * row.
     */
    internal val saveButtonContent: @Composable (RowScope.() -> Unit) =
        @Composable {
            // The tests press this button by its exact text.
            Text("SAVE GLOBAL DEFAULTS", fontWeight = FontWeight.Bold)
        }

    internal val resetButtonContent: @Composable (RowScope.() -> Unit) =
        @Composable {
            // The inner Row keeps the icon and the label together with an 8 dp gap between them.
            Row(horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically) {
                // contentDescription gives the icon its own accessibility label next to the
                // button's text.
                Icon(Icons.Default.Delete, contentDescription = "Wipe")
                Spacer(modifier = Modifier.width(8.dp))
                Text("RESET DRIVING LOGS", fontWeight = FontWeight.Bold)
            }
        }

    internal val deleteAllButtonContent: @Composable (RowScope.() -> Unit) =
        @Composable {
            // No colour is set here, so Delete All takes the button's default content colour from
            // the theme, unlike the grey Cancel.
            Text("Delete All", fontWeight = FontWeight.Bold)
        }

    internal val cancelButtonContent: @Composable (RowScope.() -> Unit) =
        @Composable {
            // Cancel uses the same muted grey as the body text, so it looks less prominent than
            // Delete All.
            Text("Cancel", color = Color(0xFF94A3B8))
        }

    internal val resetDialogTitle: @Composable (() -> Unit) =
        @Composable {
            // The tests check that this title no longer exists after Cancel, as proof that the
            // dialog closed.
            Text("Confirm Full Reset", color = Color.White, fontWeight = FontWeight.Bold)
        }

    internal val resetDialogText: @Composable (() -> Unit) =
        @Composable {
            // The grey matches the panel's body text, so the warning reads as secondary to the
            // white title.
            Text(
                "Are you sure you want to permanently delete all logged shifts, trip records, and general business expenses?",
                color = Color(0xFF94A3B8),
            )
        }
}
