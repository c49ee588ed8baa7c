package it.zalrotia.andlib;

/**
 * Riceve il risultato di un task in background (vedi i *Handler in control).
 *
 * @param <T> tipo del dato ricevuto
 */
public interface DataHandler<T> {

	/**
	 * Dato ricevuto dal task (null se il recupero non e' riuscito).
	 */
	void receive(T data);

	/**
	 * Il task e' stato annullato prima di partire (es. rete assente).
	 */
	void cancel(Exception cause);

}
