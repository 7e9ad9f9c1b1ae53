/*
 * Recharge screen with no logic of its own; TitleOnlyActivity supplies its layout and toolbar.
 */
package net.dorlazo.smartbike.ui.activity;

public class RechargeActivity extends TitleOnlyActivity {
}
