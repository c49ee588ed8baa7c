/*
 * Inherits everything from ASplash and adds no behaviour of its own.
 */
package it.zalrotia.mylib.bribibljorete;

import it.zalrotia.mylib.activities.ASplash;

public class AHome extends ASplash
{}
