/*
 * A clickable text span that draws its text in a fixed colour and, when tapped, starts
 * WHLWebController from WHLLoginManager's stored context, passing pagType as the "payType" extra.
 */
package com.ixrebex.whlsdkcore.view;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.ixrebex.whlsdkcore.controller.WHLWebController;
import com.ixrebex.whlsdkcore.manager.WHLLoginManager;

/******************************************
 *
 * 自定义带颜色点击器
 *
 ******************************************/
public class WHLColorClickableSpan extends ClickableSpan {

    private int textColor;
    /**
     * Read when the span is clicked, so a change made after construction still applies. It stays 0
     * unless a caller sets it.
     */
    public int pagType=0;
    public WHLColorClickableSpan(int textColor){
        this.textColor = textColor;
    }


    @Override
    public void onClick(View v) {

        Intent intent= new Intent(WHLLoginManager.getInstance().context, WHLWebController.class);
        intent.putExtra("payType",pagType);
        WHLLoginManager.getInstance().context.startActivity(intent);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Set after super so that this colour replaces the link colour the base class applies.
        ds.setColor(this.textColor);
        // Clearing every paint flag also removes the underline the base class turns on, along with
        // any other flag set on this paint.
        ds.setFlags(0);

    }
}
