/*
 * Renders a certificate as PNG bytes by loading a template image and a script font from the
 * classpath, drawing a name, a prize line, an ampersand and a date onto it, then encoding the
 * result. main writes those bytes to standard output, taking the name and prize from the first two
 * arguments and an optional date from the third. Without a date, today's London date is used as
 * day/month/year.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontFormatException;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

public class CertificateGenerator {
    public static void main(String[] args) throws IOException, FontFormatException {
        // Fewer than two arguments throws ArrayIndexOutOfBoundsException; a missing third argument
        // passes null, which drawText replaces with the current date.
        System.out.write(generateCertificate(args[0], args[1], args.length > 2 ? args[2] : null));
    }

    public static byte[] generateCertificate(String nume, String premiu, String date) throws IOException, FontFormatException {
        BufferedImage image = ImageIO.read(CertificateGenerator.class.getResource("/certific.png"));

        Font font = Font.createFont(Font.TRUETYPE_FONT,
                CertificateGenerator.class.getResourceAsStream("/DancingScript-Regular.ttf"));

        Graphics2D g2d = image.createGraphics();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);

        Font titleFont = font.deriveFont(Font.PLAIN, 90.0F);
        // The 90-point font must be set before drawText, because drawText measures the centred
        // lines with the current font.
        g2d.setFont(titleFont);
        g2d.setColor(Color.BLACK);

        g2d = drawText(g2d, image.getWidth(), nume, premiu, date);
        g2d.dispose();

        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        ImageIO.write(image, "PNG", byteArrayOutputStream);

        return byteArrayOutputStream.toByteArray();
    }

    private static Graphics2D drawText(Graphics2D g2d, int pageWidth, String nume, String premiu, String date)
            throws FontFormatException, IOException {
        // These metrics come from the 90-point font, so the later date font does not change the
        // centring.
        FontMetrics fm = g2d.getFontMetrics();

        // Lines are centred horizontally at fixed heights of the template image
        g2d.drawString(nume, (pageWidth - fm.stringWidth(nume)) / 2, 470);
        // For a 1600-pixel-wide page and a 400-pixel-wide string, x is (1600 - 400) / 2 = 600.
        g2d.drawString(premiu, (pageWidth - fm.stringWidth(premiu)) / 2, 700);

        g2d.drawString("&", 635, 590);

        int datePtx = 620;
        int datePty = 342;

        if (date == null) {
            ZonedDateTime londonTime = ZonedDateTime.now(ZoneId.of("Europe/London"));
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("dd/MM/yyyy");
            date = londonTime.format(formatter);
        }

        String dateLabel = "on " + date;

        // The date is drawn in its own 18-point font at a fixed point, without centring.
        Font dateFont = Font.createFont(Font.TRUETYPE_FONT,
                CertificateGenerator.class.getResourceAsStream("/Roboto-Regular.ttf"));
        Font pFinalFont = dateFont.deriveFont(Font.PLAIN, 18.0F);
        g2d.setFont(pFinalFont);
        g2d.drawString(dateLabel, datePtx, datePty);

        return g2d;
    }
}
