/*
 * Privacy variant of AHelpHtml: its onCreate loads Profile.privacyHtml() into the privacy_html
 * layout, either as a URL or as raw HTML.
 */
package it.zalrotia.mylib.activities;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.control.Profile;

/**
 * Pagina della privacy del profilo.
 */
public class APrivacyHtml extends AHelpHtml {

	@Override
	protected int getLayout() {
		return R.layout.privacy_html;
	}

	@Override
	protected String getHtml() {
		return Profile.privacyHtml();
	}
}
