// Stand-in for the maker's backend: placeholder images made in code (plain colours and shapes), so no picture is kept in the repo.
package stubserver;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

final class Images {
    private static final String[] EXT = {".png", ".jpg", ".jpeg", ".gif", ".webp", ".bmp"};
    private static final int[] PALETTE = {0xE57373, 0x64B5F6, 0x81C784, 0xFFD54F, 0xBA68C8, 0x4DB6AC, 0xFF8A65, 0x90A4AE};
    private static final Map<String, Integer> NAMED = Map.of("red", 0xE53935, "yellow", 0xFDD835, "blue", 0x1E88E5,
            "green", 0x43A047, "orange", 0xFB8C00, "cream", 0xF6EEDC, "grey", 0xDDDDDD, "pink", 0xF8D7E3, "mint", 0xD5F2E6);

    private final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    Images() {
        // The common ones are made at start-up; others on first use.
        for (int c : PALETTE) {
            png(200, 200, c, "square");
            jpg(800, 600, c);
        }
        for (String shape : new String[]{"circle", "star", "diamond", "ring", "hole"}) png(400, 400, 0xFFFFFF, shape);
    }

    static boolean isImagePath(String path) {
        String p = path.toLowerCase();
        for (String e : EXT) if (p.endsWith(e)) return true;
        return false;
    }

    static String typeOf(byte[] b) {
        return b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P' ? "image/png" : "image/jpeg";
    }

    /** Any image path: the picture is chosen from the path (masks, frames, stickers, backgrounds, thumbnails, photos). */
    Reply serve(Req r) {
        byte[] b = forPath(r.path);
        return Reply.bytes(typeOf(b), b);
    }

    byte[] forPath(String path) {
        String p = path.toLowerCase();
        String name = p.substring(p.lastIndexOf('/') + 1);
        int colour = colourOf(name);
        if (p.contains("/mask/")) {
            String shape = name.contains("ring") || name.contains("wide") ? (name.contains("hole") ? "hole" : "ring")
                    : name.contains("star") ? "star" : name.contains("diamond") ? "diamond" : "circle";
            int c = shape.equals("ring") ? (name.contains("wide") ? 0x8D6E63 : 0xD4AF37) : 0xFFFFFF;
            int size = name.contains("thum") ? 120 : 400;
            return png(size, size, c, shape);
        }
        if (p.contains("/cliparts/")) {
            String shape = name.contains("star") ? "star" : name.contains("diamond") ? "diamond" : "circle";
            return png(name.contains("thum_") ? 100 : 300, name.contains("thum_") ? 100 : 300, colour, shape);
        }
        if (p.contains("/fonts/thum/")) {
            return png(160, 60, name.contains("_on") ? 0x333333 : 0xCCCCCC, "square");
        }
        if (p.contains("/bgimage/")) {
            int w = name.contains("_h.") ? 600 : name.contains("_v.") ? 300 : 400;
            int h = name.contains("_v.") ? 400 : 300;
            if (name.startsWith("thum_")) {
                w /= 3;
                h /= 3;
            }
            return name.endsWith(".png") ? png(w, h, colour, "square") : jpg(w, h, colour);
        }
        if (name.endsWith(".png") || name.endsWith(".gif") || name.endsWith(".webp") || name.endsWith(".bmp")) {
            return png(200, 200, colour, "square");
        }
        return jpg(800, 600, colour);
    }

    static int colourOf(String name) {
        for (Map.Entry<String, Integer> e : NAMED.entrySet()) if (name.contains(e.getKey())) return e.getValue();
        return PALETTE[Math.floorMod(name.hashCode(), PALETTE.length)];
    }

    byte[] jpg(int w, int h, int rgb) {
        return cache.computeIfAbsent("jpg" + w + "x" + h + ":" + rgb, k -> {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(rgb));
            g.fillRect(0, 0, w, h);
            g.setColor(new Color(rgb).darker());
            g.fillOval(w / 3, h / 3, w / 3, h / 3); // a "subject" so crops and faces have something to show
            g.dispose();
            return encode(img, "jpg");
        });
    }

    /** A shape on a transparent ground: square, circle, star, diamond; ring = a frame with a square hole; hole = the hole alone. */
    byte[] png(int w, int h, int rgb, String shape) {
        return cache.computeIfAbsent("png" + w + "x" + h + ":" + rgb + ":" + shape, k -> {
            BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = img.createGraphics();
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(new Color(rgb));
            int inset = w / 10;
            switch (shape) {
                case "circle":
                    g.fillOval(0, 0, w, h);
                    break;
                case "diamond":
                    g.fillPolygon(new int[]{w / 2, w, w / 2, 0}, new int[]{0, h / 2, h, h / 2}, 4);
                    break;
                case "star":
                    g.fillPolygon(star(w, h));
                    break;
                case "ring":
                    g.fillRect(0, 0, w, h);
                    g.setComposite(java.awt.AlphaComposite.Clear);
                    g.fillRect(inset, inset, w - 2 * inset, h - 2 * inset);
                    break;
                case "hole":
                    g.fillRect(inset, inset, w - 2 * inset, h - 2 * inset);
                    break;
                default:
                    g.fillRect(0, 0, w, h);
            }
            g.dispose();
            return encode(img, "png");
        });
    }

    private static Polygon star(int w, int h) {
        Polygon p = new Polygon();
        for (int i = 0; i < 10; i++) {
            double r = (i % 2 == 0 ? 0.5 : 0.2);
            double a = Math.PI / 2 + i * Math.PI / 5;
            p.addPoint((int) (w / 2.0 + r * w * Math.cos(a)), (int) (h / 2.0 - r * h * Math.sin(a)));
        }
        return p;
    }

    private static byte[] encode(BufferedImage img, String fmt) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, fmt, out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Width and height of an uploaded image, or {0, 0} when ImageIO can't read it. */
    static int[] size(byte[] data) {
        try {
            BufferedImage img = ImageIO.read(new java.io.ByteArrayInputStream(data));
            return img == null ? new int[]{0, 0} : new int[]{img.getWidth(), img.getHeight()};
        } catch (IOException | RuntimeException e) {
            return new int[]{0, 0};
        }
    }

    /** The font served for every font file the app downloads: a copy of Debian's DejaVu Sans. */
    static byte[] font() throws IOException {
        Path p = Paths.get(StubServer.setting("font", "/usr/share/fonts/truetype/dejavu/DejaVuSans.ttf"));
        return Files.readAllBytes(p);
    }
}
