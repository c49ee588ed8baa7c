package it.zalrotia.mylib.interfaces;

/**
 * Azione da eseguire con un risultato.
 *
 * @param <T> tipo del risultato
 */
public interface Callback<T> {

	void run(T arg);

}
