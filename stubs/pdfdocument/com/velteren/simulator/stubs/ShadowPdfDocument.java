// Stand-in for android.graphics.pdf.PdfDocument under Robolectric, whose PdfDocument has no
// native side (startPage throws "document is closed!"). Each page is drawn into a bitmap by
// Robolectric's native graphics, and writeTo hands the finished pages to Apache PDFBox.
package com.velteren.simulator.stubs;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.pdf.PdfDocument;

import dalvik.system.CloseGuard;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Under Robolectric, draws each page into a white bitmap at twice its point size, and on writeTo
 * stores each finished bitmap as one full-page PDFBox image, so written pages hold pictures rather
 * than the real class's vector content.
 */
@Implements(PdfDocument.class)
public class ShadowPdfDocument {
    /** Pixels per PDF point, so that text stays sharp in the written page images. */
    private static final int SCALE = 2;

    @RealObject private PdfDocument realDocument;

    private final List<Bitmap> finishedPages = new ArrayList<>();
    private final List<PdfDocument.PageInfo> finishedInfos = new ArrayList<>();
    private Bitmap currentBitmap;
    private PdfDocument.PageInfo currentInfo;

    @Implementation
    protected PdfDocument.Page startPage(PdfDocument.PageInfo pageInfo) {
        if (currentBitmap != null) {
            throw new IllegalStateException("current page not finished!");
        }
        currentInfo = pageInfo;
        currentBitmap = Bitmap.createBitmap(pageInfo.getPageWidth() * SCALE,
                pageInfo.getPageHeight() * SCALE, Bitmap.Config.ARGB_8888);
        currentBitmap.eraseColor(android.graphics.Color.WHITE);
        Canvas canvas = new Canvas(currentBitmap);
        canvas.scale(SCALE, SCALE);
        return ReflectionHelpers.callConstructor(PdfDocument.Page.class,
                ClassParameter.from(Canvas.class, canvas),
                ClassParameter.from(PdfDocument.PageInfo.class, pageInfo));
    }

    @Implementation
    protected void finishPage(PdfDocument.Page page) {
        // Unlike the real class, this ignores the page argument and finishes the current page even
        // if another page or null is passed.
        if (currentBitmap == null) {
            throw new IllegalStateException("no current page");
        }
        finishedPages.add(currentBitmap);
        finishedInfos.add(currentInfo);
        currentBitmap = null;
        currentInfo = null;
    }

    @Implementation
    protected void writeTo(OutputStream out) throws IOException {
        try (PDDocument document = new PDDocument()) {
            for (int i = 0; i < finishedPages.size(); i++) {
                PdfDocument.PageInfo info = finishedInfos.get(i);
                PDRectangle box = new PDRectangle(info.getPageWidth(), info.getPageHeight());
                PDPage page = new PDPage(box);
                document.addPage(page);
                ByteArrayOutputStream png = new ByteArrayOutputStream();
                finishedPages.get(i).compress(Bitmap.CompressFormat.PNG, 100, png);
                PDImageXObject image = PDImageXObject.createFromByteArray(document, png.toByteArray(), "page" + i);
                try (PDPageContentStream content = new PDPageContentStream(document, page)) {
                    content.drawImage(image, 0, 0, box.getWidth(), box.getHeight());
                }
            }
            document.save(out);
        }
    }

    @Implementation
    protected void close() {
        finishedPages.clear();
        finishedInfos.clear();
        currentBitmap = null;
        // The real constructor opened its CloseGuard; nothing native is left to free.
        ReflectionHelpers.<CloseGuard>getField(realDocument, "mCloseGuard").close();
    }
}
