/*
 * Stand-in for the game's server: the content server of its dynamic lounges. The dashboard's
 * assets_url points here; GET <assets_url>/android/<dpi>/<lounge>/<version>/assets.zip answers a
 * small zip built on the spot with plain placeholder content, laid out as the app's
 * DynamicContentManager reads it: bkg_, galeria_bkg_, title_ and owl_ images, the lounge_ JSON
 * properties, a font and animation_<lounge>/animation.xml with its frames.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

final class Assets implements HttpHandler {

    static final String PATH = GameServer.API_PATH + "/assets";
    private static final Pattern ZIP = Pattern.compile(PATH + "/android/[^/]+/(\\d+)/\\d+/assets\\.zip");
    /** The title font of a dynamic lounge: a copy of the app's own placeholder font. */
    private static final String FONT = "src/main/assets/facit-regular.otf";

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Matcher m = ZIP.matcher(exchange.getRequestURI().getPath());
        if (!m.matches()) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            byte[] zip = zip(m.group(1));
            exchange.getResponseHeaders().set("Content-Type", "application/zip");
            exchange.sendResponseHeaders(200, zip.length);
            OutputStream out = exchange.getResponseBody();
            out.write(zip);
        }
        exchange.close();
    }

    private static byte[] zip(String lounge) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ZipOutputStream zip = new ZipOutputStream(bytes);
        put(zip, "bkg_" + lounge + ".png", png(480, 800, new Color(0x4A, 0x2C, 0x7A)));
        put(zip, "galeria_bkg_" + lounge + ".png", png(160, 160, new Color(0x4A, 0x2C, 0x7A)));
        put(zip, "title_" + lounge + ".png", png(320, 64, new Color(0xE9, 0xA8, 0x1E)));
        put(zip, "owl_" + lounge + ".png", png(96, 96, new Color(0x8B, 0x5A, 0x2B)));
        put(zip, "lounge_" + lounge + ".json", ("{\"font-size\":32,\"title-color\":[255,255,255,1],"
                + "\"shadow-color\":[0,0,0,1],\"shadow-offset\":{\"x\":1,\"y\":1},\"uppercase\":true,\"owl-offset\":40}")
                .getBytes(Rest.UTF8));
        put(zip, "font_" + lounge + ".otf", Files.readAllBytes(Paths.get(FONT)));
        String folder = "animation_" + lounge + "/";
        put(zip, folder + "animation.xml", ("<Animations>\n"
                + "    <Animation name=\"lounge_" + lounge + "\" framerate=\"6\" totalframes=\"6\">\n"
                + "        <Sizes>\n"
                + "            <Size name=\"ldpi\" width=\"48\" height=\"48\" />\n"
                + "            <Size name=\"mdpi\" width=\"64\" height=\"64\" />\n"
                + "            <Size name=\"hdpi\" width=\"96\" height=\"96\" />\n"
                + "            <Size name=\"xhdpi\" width=\"128\" height=\"128\" />\n"
                + "            <Size name=\"xxhdpi\" width=\"192\" height=\"192\" />\n"
                + "        </Sizes>\n"
                + "        <Part posX=\"0.0\" posY=\"0.0\">\n"
                + "            <frame name=\"wing_1\" repeat=\"3\" />\n"
                + "            <frame name=\"wing_2\" repeat=\"3\" />\n"
                + "        </Part>\n"
                + "    </Animation>\n"
                + "</Animations>\n").getBytes(Rest.UTF8));
        put(zip, folder + "wing_1.png", png(128, 128, new Color(0x8B, 0x5A, 0x2B)));
        put(zip, folder + "wing_2.png", png(128, 128, new Color(0xC8, 0x8A, 0x4B)));
        zip.close();
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }

    /** A one-colour image. */
    private static byte[] png(int width, int height, Color color) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
