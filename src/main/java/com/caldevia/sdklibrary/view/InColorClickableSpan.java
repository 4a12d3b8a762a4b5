/*
 * Clickable text span that paints its text in one fixed color and, on tap, opens InWebController
 * from PluginManager's current controller, sending pagType as the "payType" extra.
 */
package com.caldevia.sdklibrary.view;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.caldevia.sdklibrary.controller.InWebController;
import com.caldevia.sdklibrary.manager.PluginManager;

public class InColorClickableSpan extends ClickableSpan {
        public int pagType=0;
        private int textColor;
        public InColorClickableSpan(int textColor) {
            this.textColor = textColor;
        }

        @Override
        public void onClick(View widget) {
            Intent intent = new Intent(PluginManager.getInstance().presentController, InWebController.class);
            intent.putExtra("payType", pagType);
            PluginManager.getInstance().presentController.startActivity(intent);

        }
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(textColor);
            // Clearing every paint flag removes the underline that the superclass turns on, and it
            // also removes anti-aliasing.
            ds.setFlags(0);
        }
    }
