/*
 * Maps one JSON object onto an ImageVetrina. If uid can't be read as an int, the error is logged
 * and null is returned; the title and URLs default to empty strings.
 */
package it.zalrotia.mylib.bean.parsers;

import it.zalrotia.andlib.SLog;
import it.zalrotia.mylib.bean.ImageVetrina;

import org.json.JSONObject;

public class ImageParserSY implements ImageParser {

	@Override
	public ImageVetrina fromJSON(JSONObject json) {
		ImageVetrina img = new ImageVetrina();
		try {
			img.setUid(json.getInt("uid"));
			img.setTitolo(json.optString("titolo"));
			img.setUrlImg(json.optString("url_img"));
			img.setUrlThumb(json.optString("url_thumb"));
		} catch (Exception e) {
			SLog.e("Error parsing image", e);
			return null;
		}
		return img;
	}
}
