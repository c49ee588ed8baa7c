/* Stand-in for the library server's newsstand and blogs sign-on (POST server.SSL + profile edicola.URL, i.e.
   ac=edicola, with credentials): the URL of the newsstand for the reader, made from their card and a token, for the
   readers whose card is enabled to it (data/edicola.json). The app opens it in the browser (blogs: /blogs). */
package standin.server;

import org.json.JSONObject;

class Edicola {

	static void registra(final LibraryServer s) {
		s.azione("edicola", r -> {
			JSONObject l = Lettori.lettore(s, r);
			if (l == null)
				return Sale.nonAutenticato();
			JSONObject d = s.oggetto("edicola");
			if (!d.getJSONArray("tessere").toString().contains("\"" + l.getString("tessera") + "\""))
				return LibraryServer.errore("edicola.ko", "La tessera non dà accesso all'edicola");
			String tk = Integer.toHexString((l.getString("tessera") + d.getString("chiave")).hashCode());
			return new JSONObject().put("url", d.getString("url") + "/edicola?tessera=" + l.getString("tessera") + "&tk=" + tk);
		});
	}
}
