/*
 * Credits variant of AHelpHtml: its onCreate loads Profile.creditsHtml() into the credits_html
 * layout, either as a URL or as raw HTML.
 */
package it.zalrotia.mylib.activities;

import it.zalrotia.mylib.R;
import it.zalrotia.mylib.control.Profile;

/**
 * Pagina dei credits del profilo.
 */
public class ACreditsHtml extends AHelpHtml {

	@Override
	protected int getLayout() {
		return R.layout.credits_html;
	}

	@Override
	protected String getHtml() {
		return Profile.creditsHtml();
	}
}
