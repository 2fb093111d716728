/*
 * Trims a TextView to a fixed line count with a manual ellipsis. The constructor lets the view
 * show one extra line so an overflow shows up in its layout. On each global layout pass the text
 * is cut where the last allowed line ends, three characters are dropped for the dots, and the dots
 * are placed at the start, middle or end according to the view's ellipsize setting.
 */
package com.dalneno.clean.widget;

import android.text.TextUtils;
import android.view.ViewTreeObserver;
import android.widget.TextView;

public class EllipsizeListener implements ViewTreeObserver.OnGlobalLayoutListener{

    private TextView textView;
    private int maxLines;

    public EllipsizeListener(TextView textView, int maxLines) {
        if (maxLines <= 0) {
            throw new IllegalArgumentException("maxLines不能小于等于0");
        }
        this.textView = textView;
        this.maxLines = maxLines;

        //先让它多一行
        this.textView.setMaxLines(this.maxLines + 1);
        this.textView.setSingleLine(false);
    }

    @Override
    public void onGlobalLayout() {
        if (this.textView.getLineCount() > this.maxLines) {
            int lineEndIndex = this.textView.getLayout().getLineEnd(this.maxLines - 1);
            //减去3是因为要加上“...”
            String end = "...";
            CharSequence sequence = this.textView.getText();
            try {
                sequence = sequence.subSequence(0, lineEndIndex - end.length());
            }catch (Exception e) {
                end = "";
                sequence = textView.getText();
            }
            TextUtils.TruncateAt atWhere = this.textView.getEllipsize();
            if (atWhere == TextUtils.TruncateAt.START) {// 如果是在最开头
                this.textView.setText(end);
                this.textView.append(sequence);
            } else if (atWhere == TextUtils.TruncateAt.MIDDLE) {// 如果是在中间
                this.textView.setText(sequence.subSequence(0, sequence.length() / 2));
                this.textView.append(end);
                this.textView.append(sequence.subSequence(sequence.length() / 2, sequence.length()));
            } else {// 结尾
                this.textView.setText(sequence);
                this.textView.append(end);
            }
        }
    }
}
