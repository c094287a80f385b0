/*
 * Renders a TextView configured from JSON attributes: text, size, color, bold style, single-line
 * mode, maximum lines, font padding and ellipsizing. Attributes are stored at parse time. All
 * styling is applied once in setupView, while the text itself is set again on each bind.
 */
package com.baidu.android.prometheus.component;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class TextViewComponent extends Component<TextView> {

    private String mText;

    private String mTextColor;

    private String mTextStyle;
    
    private TextUtils.TruncateAt mEllipsize;

    private int mTextSize;

    private int mMaxLines;

    private boolean mSingleLine;

    private boolean mIncludeFontPadding;

    @Override
    protected boolean parseAttributes(Context context, JSONObject json,
        Map<String, Integer> propertyToIndex) {
        mText = json.optString("text");
        // Size defaults to 12 and is applied as dp in setupView, not sp.
        mTextSize = json.optInt("text_size", 12);
        mTextColor = json.optString("text_color");
        mTextStyle = json.optString("text_style");
        mSingleLine = json.optBoolean("single_line");
        // Integer.MAX_VALUE as the default leaves the line count unlimited.
        mMaxLines = json.optInt("max_lines", Integer.MAX_VALUE);
        mIncludeFontPadding = json.optBoolean("include_font_padding", false);
        try {
            // A missing or unknown ellipsize value makes valueOf throw; the field then stays as it
            // was, null on first parse, and null passed to setEllipsize means no ellipsis.
            mEllipsize =
                TextUtils.TruncateAt.valueOf(json.optString("ellipsize").toUpperCase(Locale.ROOT));
        } catch (Throwable e) {
        }
        return super.parseAttributes(context, json, propertyToIndex);
    }

    @Override
    public String getName() {
        return "TextView";
    }

    @NonNull
    @Override
    protected TextView onCreateView(@NonNull Context context) {
        return new TextView(context);
    }

    @Override
    protected void onBindView(Context context, TextView view, Bundle data) {
        super.onBindView(context, view, data);
        view.setText(mText);
    }

    @Override
    protected void setupView(Context context, TextView view) {
        super.setupView(context, view);
        if (!TextUtils.isEmpty(mTextColor)) {
            // Color.parseColor accepts forms such as "#FF0000" or "#80FF0000" and throws on
            // anything it cannot parse.
            view.setTextColor(Color.parseColor(mTextColor));
        }
        view.setTextSize(TypedValue.COMPLEX_UNIT_DIP, mTextSize);
        if (mTextStyle.toLowerCase().equals("bold")) {
            // Bold is drawn by the paint's fake-bold flag rather than by changing the typeface;
            // any other style value leaves the text unchanged.
            view.getPaint().setFakeBoldText(true);
        }
        view.setSingleLine(mSingleLine);
        // setMaxLines runs after setSingleLine, so the parsed max_lines value is the last line
        // limit applied.
        view.setMaxLines(mMaxLines);
        view.setIncludeFontPadding(mIncludeFontPadding);
        view.setEllipsize(mEllipsize);
    }
}
