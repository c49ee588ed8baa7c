package it.zalrotia.andlib.util;

/**
 * The Class Step.
 */
class Step {

	/** Contatori. */
	private long start;
	private long stop;
	private long total = 0;
	int actions = 0;
	String name;

	/** Stato. */
	private static final int RUNNING = 0;
	private static final int PAUSED = 1;
	private static final int CLOSED = 2;
	private int status;

	/**
	 * Instantiates a new step.
	 * 
	 * @param stepName
	 *            the step name
	 * @param start
	 *            the start
	 */
	Step(String stepName, long start) {
		name = stepName;
		this.start = start;
		status = RUNNING;
		actions += 1;
	}

	/**
	 * Instantiates a new step.
	 * 
	 * @param name
	 *            the name
	 */
	Step(String name) {
		this(name, System.currentTimeMillis());
	}

	/**
	 * Pause.
	 * 
	 * @param now
	 *            the now
	 */
	void pause(long now) {
		if (status != RUNNING)
			return;
		stop = now;
		total += now - start;
		status = PAUSED;
		return;
	}

	/**
	 * Resume.
	 */
	void resume() {
		if (status != PAUSED)
			return;
		start = System.currentTimeMillis();
		status = RUNNING;
		actions += 1;
		return;
	}

	/**
	 * Appende dei campioni allo step.
	 * 
	 * @param l
	 */
	void append(long l, boolean isSession) {
		total += l;
		if (!isSession)
			return;
		actions += 1;
	}

	/**
	 * Chiude il contatore.
	 * 
	 * @param stepName
	 * @param stop
	 */
	void close(String stepName, long stop) {
		if (stepName != null)
			name = stepName;
		if (status == RUNNING) {
			this.stop = stop;
			total += stop - start;
		}
		status = CLOSED;
		return;
	}

	void cancel() {
		if (status != RUNNING)
			return;
		start = 0;
		stop = 0;
		status = PAUSED;
		return;

	}

	public void clear() {
		start = 0;
		stop = 0;
		total = 0;
		actions = 0;
		status = PAUSED;
	}

	/**
	 * Gets the total.
	 * 
	 * @return the long
	 */
	Long get() {
		if (status == RUNNING)
			return total + getCurrent();
		return total;
	}

	/**
	 * Gets the current.
	 * 
	 * @return the long
	 */
	Long getCurrent() {
		long val = status == RUNNING ? System.currentTimeMillis() : stop;
		return val - start;
	}

	/**
	 * Gets the average.
	 * 
	 * @return the average
	 */
	Long getAverage() {
		Long val = total;
		if (status == RUNNING)
			val += getCurrent();
		return val / actions;
	}

	boolean isActive() {
		return status == PAUSED || status == RUNNING;
	}

	boolean isRunning() {
		return status == RUNNING;
	}

	boolean isPaused() {
		return status == PAUSED;
	}

}
