/* Stand-in for the images the library server hands out by URL: the catalogue's covers, which the showcases also
   use (/copertina/<source>.png, for the documents of data/catalogo.json), and the pictures of news and libraries
   (/immagini/<name>.png, for the names that data/notizie.json and data/biblioteche.json give). Each is a small PNG
   drawn here, its colour from its name; an image nobody names is not found. */
package standin.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;

import javax.imageio.ImageIO;

class Immagini {

	static void registra(final LibraryServer s) {
		s.percorso(".png", r -> {
			String nome = r.path.substring(r.path.lastIndexOf('/') + 1, r.path.length() - 4);
			boolean copertina = r.path.contains("/copertina/");
			boolean esiste = copertina ? Catalogo.documento(s, nome) != null
					: r.path.contains("/immagini/") && (nomina(s.oggetto("notizie"), "/immagini/" + nome + ".png")
					|| nomina(s.oggetto("biblioteche"), "/immagini/" + nome + ".png"));
			if (!esiste)
				return new LibraryServer.Risposta(404, "text/plain", ("Immagine sconosciuta: " + r.path).getBytes(StandardCharsets.UTF_8));
			return new LibraryServer.Risposta(200, "image/png", png(nome, copertina ? 120 : 320, copertina ? 170 : 200));
		});
	}

	/** Whether some string in the data ends with the path. */
	static boolean nomina(Object o, String percorso) {
		if (o instanceof String)
			return ((String) o).endsWith(percorso);
		if (o instanceof JSONArray) {
			for (int i = 0; i < ((JSONArray) o).length(); i++)
				if (nomina(((JSONArray) o).opt(i), percorso))
					return true;
		} else if (o instanceof JSONObject) {
			for (Iterator<String> k = ((JSONObject) o).keys(); k.hasNext(); )
				if (nomina(((JSONObject) o).opt(k.next()), percorso))
					return true;
		}
		return false;
	}

	/** A PNG of the given size: a background of the name's colour with a darker band. */
	static byte[] png(String nome, int w, int h) throws Exception {
		Color c = new Color(Color.HSBtoRGB((nome.hashCode() & 0xffff) / 65536f, 0.5f, 0.9f));
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(c);
		g.fillRect(0, 0, w, h);
		g.setColor(c.darker());
		g.fillRect(0, h * 2 / 3, w, h / 6);
		g.dispose();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return out.toByteArray();
	}
}
