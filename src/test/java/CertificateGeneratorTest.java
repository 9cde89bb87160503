/*
 * Checks the certificate generator's PNG output: the image size, that the name and prize lines are
 * centred, and where the date sits. It also checks that a null date renders as the current London
 * date and that main writes the same bytes to standard output. Layout checks decode the PNG and
 * use inkBox on fixed row bands.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class CertificateGeneratorTest {
    @Test
    void drawsNameAndPrizeCentredAndTheDateFromItsPoint() throws Exception {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(
                CertificateGenerator.generateCertificate("Ana Popescu", "First prize", "01/02/2025")));
        assertEquals(1325, image.getWidth());
        assertEquals(937, image.getHeight());
        // Each band's ink midpoint must be within 6 pixels of 662.5, half of 1325.
        for (int[] line : new int[][] {inkBox(image, 360, 500), inkBox(image, 610, 760)}) {
            assertEquals(image.getWidth() / 2.0, (line[0] + line[1]) / 2.0, 6);
        }
        int[] date = inkBox(image, 300, 360);
        assertEquals(620, date[0], 3);
        // date[2] is the lowest dark row in the band, so the date's bottom must land on a row from
        // 337 to 342.
        assertTrue(date[2] <= 342 && date[2] > 336, "date baseline at " + date[2]);
    }

    @Test
    void nullDateIsTodayInLondon() throws Exception {
        String today = ZonedDateTime.now(ZoneId.of("Europe/London")).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        byte[] fallback = CertificateGenerator.generateCertificate("Ana", "Prize", null);
        assertArrayEquals(CertificateGenerator.generateCertificate("Ana", "Prize", today), fallback);
        // A different date must change the bytes, so the date is actually drawn.
        assertFalse(Arrays.equals(CertificateGenerator.generateCertificate("Ana", "Prize", "01/01/2000"), fallback));
    }

    @Test
    void mainWritesThePngToStandardOutput() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        System.setOut(new PrintStream(written));
        try {
            CertificateGenerator.main(new String[] {"Ana", "Prize", "01/02/2025"});
        } finally {
            // Restored in finally so later output still reaches the console if main throws.
            System.setOut(out);
        }
        assertArrayEquals(CertificateGenerator.generateCertificate("Ana", "Prize", "01/02/2025"), written.toByteArray());
    }

    /** Smallest box {minX, maxX, maxY} around the dark pixels of rows from top to bottom (exclusive). */
    private static int[] inkBox(BufferedImage image, int top, int bottom) {
        int[] box = {Integer.MAX_VALUE, -1, -1};
        for (int y = top; y < bottom; y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Only the low byte, the blue channel, is tested; below 128 counts as ink. With no
                // dark pixel the box stays {MAX_VALUE, -1, -1}.
                if ((image.getRGB(x, y) & 0xff) < 128) {
                    box[0] = Math.min(box[0], x);
                    box[1] = Math.max(box[1], x);
                    box[2] = y;
                }
            }
        }
        return box;
    }
}
