/*
 * Stand-in for the PDFView of the android-pdf-viewer library, a renderer on native pdfium that no
 * package registry here serves. Written from the app's own calls, fromAsset(String) then load():
 * it reads the named asset from the app's assets (a missing asset is an error) and shows a plain
 * page with the file's name and its page count, which is also its content description.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {

    // A page object of the PDF, not the /Pages tree above them.
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public class Configurator {

        private final String assetName;

        Configurator(String assetName) {
            this.assetName = assetName;
        }

        /** Reads the asset and shows it; a missing asset throws IllegalStateException. */
        public void load() {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            try (InputStream in = getContext().getAssets().open(assetName)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read the asset " + assetName, e);
            }
            Matcher page = PAGE.matcher(new String(bytes.toByteArray(), StandardCharsets.ISO_8859_1));
            int count = 0;
            while (page.find()) {
                count++;
            }
            setContentDescription(assetName + ", " + count + (count == 1 ? " page" : " pages"));
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.LTGRAY);
        CharSequence shown = getContentDescription();
        if (shown == null) {
            return;
        }
        float margin = getWidth() / 12f;
        paint.setColor(Color.WHITE);
        canvas.drawRect(margin, margin, getWidth() - margin, getHeight() - margin, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(Math.max(16, getWidth() / 24f));
        canvas.drawText(shown.toString(), 2 * margin, 3 * margin, paint);
    }
}
