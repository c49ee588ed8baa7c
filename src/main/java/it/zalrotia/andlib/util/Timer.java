/*
 * Measures elapsed wall-clock time with System.currentTimeMillis by keeping an ordered list of
 * Step objects, each of which may have a name. Calls without a name act on the most recently added
 * step, and only when that step is active. Named calls search the list from the end, so the newest
 * step with that name is the one affected. Mutating calls return the Timer for chaining, and
 * single-step queries return -1 when no step matches. Durations are rendered by formatISO8601 and
 * prefixed with the timer's name and its age since construction.
 */
package it.zalrotia.andlib.util;

import java.util.ArrayList;
import java.util.List;

public class Timer {
	
	/**
	 * These are divisors for the scale overloads, so getTime(SECONDS) turns 4500 ms into 4 by
	 * integer division.
	 */
	public static final long MILLIS = 1L;
	public static final long SECONDS = 1000L;
	public static final long MINUTES = SECONDS * 60L;
	public static final long HOURS = MINUTES * 60L;
	
	/**
	 * Steps are kept in creation order, and the last element is the target of every unnamed
	 * operation.
	 */
	private List<Step> steps = new ArrayList<Step>(10);
	/**
	 * Construction timestamp read by life(); reset() and clearAll() leave it untouched.
	 */
	private long lifeTime;
	private String name;

	public Timer(boolean start){
		this(null, start);
	}

	public Timer(){
		this(null, false);
	}
		
	public Timer(Class<?> c){
		this(c.getName(), false);
	}
	
	public Timer(String name, boolean start){
		if (start)
			start();
		setName(name);
		lifeTime = System.currentTimeMillis();
	}
	
	public void setName(String name){
		this.name = name;
	}
	
	public long life(){
		return System.currentTimeMillis() - lifeTime;
	}
	
	public String lifeISO(){
		return formatISO8601(life());
	}

	/**
	 * Returns the last step if it is active, resuming it if paused; otherwise appends a new
	 * unnamed step.
	 */
	public Step start(){
		return start(null, getLastActiveStep());
	}
	
	public Step start(String name){
		return start(name, getStep(name));
	}

	/**
	 * A null step means create and append, while an existing step is only resumed if paused, so
	 * repeated starts never add duplicates.
	 */
	private Step start(String name, Step step){
		if (step == null){
			step = new Step(name);
			steps.add(step);
		}else{
			if (step.isPaused())
				step.resume();
		}
		return step;
	}

	public Timer resume() {
		return resume(getLastActiveStep());
	}

	public Timer resume(String name) {
		return resume(getStep(name));
	}

	private Timer resume(Step step){
		if (step != null && step.isPaused()){
			step.resume();
		}
		return this;
	}

	public Timer pause(){
		return pause(System.currentTimeMillis(), getLastActiveStep());
	}

	public Timer pause(String name){
		return pause(System.currentTimeMillis(), getStep(name));
	}

	private Timer pause(long time, Step step){
		if (step != null && step.isRunning()){
			step.pause(time);
		}
		return this;
	}
	
	/**
	 * The last active step is paused and resumed at the same instant; no new step is created.
	 */
	public Timer step(){
		long time = System.currentTimeMillis();
		Step step = getLastActiveStep();
		if (step != null && step.isActive()){
			step.pause(time);
			step.resume();
		}		
		return this;
	}
	
	/**
	 * An active step with this name gets the same pause and resume. Otherwise the last active step
	 * is closed at the same timestamp and start(name) runs, which reuses any step already holding
	 * the name. If the last step is not active, nothing happens at all.
	 */
	public Timer step(String name){
		long time = System.currentTimeMillis();
		Step step = getStep(name);
		if (step != null && step.isActive()){
			step.pause(time);
			step.resume();
		}else{
			step = getLastActiveStep();
			if (step != null && step.isActive()){
				step.close(null, time);
				start(name);
			}
		}	
		return this;
	}

	public Timer cancel(){
		return cancel(getLastActiveStep());
	}
	
	public Timer cancel(String name){
		return cancel(getStep(name));
	}

	private Timer cancel(Step step){
		if (step != null){
			step.cancel();
		}
		return this;
	}
	
	
	public Timer clear(){
		return clear(getLastActiveStep());
	}
		
	public Timer clear(String name){
		return clear(getStep(name));
	}

	private Timer clear(Step step){
		if (step != null){
			step.clear();
		}
		return this;
	}

	/**
	 * Clears each step but keeps it in the list, unlike reset(), which empties the list.
	 */
	public Timer clearAll(){
		for (Step step : steps){
			step.clear();
		}
		return this;
	}

	public Timer remove(){
		return remove(getLastActiveStep());
	}
	
	public Timer remove(String name){
		return remove(getStep(name));
	}
	
	/**
	 * The step is cleared before it leaves the list.
	 */
	private Timer remove(Step step){
		if (step != null){
			step.clear();
			steps.remove(step);
		}
		return this;
	}
	
	public Timer stop(){
		return stop(null, System.currentTimeMillis(), getLastActiveStep());
	}	
	
	public Timer stop(String name){
		return stop(name, System.currentTimeMillis(), getStep(name));
	}	
	
	/**
	 * Unnamed stop passes null to close, while the named overload passes the name it looked up.
	 */
	private Timer stop(String name, long time, Step step){
		if (step != null && step.isActive()){
			step.close(name, time);
		}
		return this;
	}

	public Timer stopAll(){
		long time = System.currentTimeMillis();
		for (Step step : steps){
			if (step.isActive()){
				step.close(null, time);		
			}
		}
		return this;
	}
	
	public Timer append(long values){
		return append(values, getLastActiveStep());
	}
	
	public Timer append(String name, long values){
		return append(values, getStep(name));
	}
	
	private Timer append(long values, Step step){
		if (step != null){
			step.append(values, true);
		}
		return this;
	}
	
	public Timer reset(){
		steps.clear();			
		return this;
	}
	
	public String getCurrentTimeISO() {
		return formatISO8601(getCurrentTime());
	}

	public long getCurrentTime() {
		return getCurrentTime(1L);
	}
	
	/**
	 * Reads only the last active step, so it returns -1 once that step is stopped even if earlier
	 * steps exist.
	 */
	public long getCurrentTime(long scale) {
		Step step = getLastActiveStep();
		if (step == null)
			return -1;
		return step.getCurrent() / scale;
	}

	public String getTimeISO(String name){
		return formatISO8601(getTime(name));
	}
	
	public long getTime(String name){
		return getTime(name, 1L);
	}
	
	public long getTime(String name, long scale){
		Step step = getStep(name);
		if (step == null)
			return -1;
		return step.get() / scale;
	}

	public String getTimeISO(){
		return formatISO8601(getTime());
	}

	public long getTime(){
		return getTime(1L);
	}

	/**
	 * Sums get() over every step, so an empty list yields 0 rather than -1.
	 */
	public long getTime(long scale){
		if (steps.size() < 0)
			return -1;
		long time = 0;
		for (Step step : steps){
			time += step.get();
		}
		return time / scale;
	}
	
	
	public String getAverageTimeISO(String name){
		return formatISO8601(getAverageTime(name));
	}
	
	public long getAverageTime(String name){
		return getAverageTime(name, 1L);
	}
	
	public long getAverageTime(String name, long scale){
		Step step = getStep(name);
		if (step == null)
			return -1;
		return step.getAverage() / scale;
	}
	
	public String getAverageTimeISO(){
		return formatISO8601(getAverageTime());
	}
	
	public long getAverageTime(){
		return getAverageTime(1L);
	}
	
	/**
	 * Each step's average counts equally, whatever its action count: step averages of 100 and 300
	 * give 200.
	 */
	public long getAverageTime(long scale){
		if (steps.size() <= 0)
			return -1;
		long time = 0;
		int i = 0;
		for (Step step : steps){
			time += step.getAverage();
			i++;
		}
		return time / i / scale;
	}
	
	public String getMaxISO(){
		return formatISO8601(getMax());
	}
	
	public long getMax(){
		return getMax(1L);
	}
	
	/**
	 * The running maximum starts at 0, so an empty list returns 0.
	 */
	public long getMax(long scale){
		if (steps.size() < 0)
			return -1;
		long time = 0;
		for (Step step : steps){
			long value = step.get();
			if (value > time) 
				time = value;
		}
		return time / scale;
	}

	public String getMinISO(){
		return formatISO8601(getMin());
	}
	
	public long getMin(){
		return getMin(1L);
	}
	
	public long getMin(long scale){
		if (steps.size() < 0)
			return -1;
		long time = 0;
		// The flag seeds the minimum with the first step's value, so a zero start cannot mask
		// larger values.
		boolean first = true;
		for (Step step : steps){
			long value = step.get();
			if (first || value < time) 
				time = value;
			first = false;
		}
		return time / scale;
	}
	public String toString(String name){
		return toString(getStep(name), true);
	}
	
	/**
	 * A single step is printed on the header line, while several steps each get their own line.
	 */
	@Override
	public String toString(){
		StringBuilder builder = new StringBuilder();
		builder.append(printName());
		if (steps.size() == 1){
			builder.append(toString(steps.get(0), false));
		}else{
			for (Step step : steps){
				builder.append("\n");
				builder.append(toString(step, false));
			}
		}
		return builder.toString();
	}

	/**
	 * Returns null for a missing step, and appends an average only when the step has more than one
	 * action and a positive average.
	 */
	private String toString(Step step, boolean printName){
		if (step == null)
			return null;
		
		StringBuilder builder = new StringBuilder();
		if (printName)
			builder.append(printName());
		if (step.name != null){
			builder.append("#");
			builder.append(step.name);
			builder.append(" ");
		}
		builder.append(": ");
		builder.append(formatISO8601(step.get()));
			
		if (step.actions > 1){
			long avg = step.getAverage();		
			if (avg > 0){
				builder.append(" avg (" + step.actions + "): ");
				builder.append(formatISO8601(avg));
			}
		}
		
		return builder.toString();
	}
	
	private String printName(){
		StringBuilder builder = new StringBuilder();
		builder.append("[");
		if (name != null){
			builder.append(name).append(":");
		}
		builder.append(formatISO8601(life()));
		builder.append("] ");
		return builder.toString();
	}

	/**
	 * Example: 3723456 ms gives 1 h, 2 min and 3 s, printed as "01:02:03 (HH:mm:ss)", and 5007 ms
	 * gives "5.007 s". Hours are taken modulo 24, so 25 hours prints as "01:00:00 (HH:mm:ss)".
	 */
	private static String formatISO8601(long delta) {
		long milli = delta % 1000;
		long seconds = (delta / 1000) % 60;
		long minutes = (delta / 1000 / 60) % 60;
		long hours = (delta / 1000 / 60 / 60) % 24;

		StringBuilder sb = new StringBuilder();
		if (hours > 0) {
			sb.append(hours < 10 ? "0" : "").append(hours);
			sb.append(":");
			sb.append(minutes < 10 ? "0" : "").append(minutes);
			sb.append(":");
			sb.append(seconds < 10 ? "0" : "").append(seconds);

			sb.append(" (HH:mm:ss)");
		} else if (minutes > 0) {
			sb.append(minutes < 10 ? "0" : "").append(minutes);
			sb.append(":");
			sb.append(seconds < 10 ? "0" : "").append(seconds);

			sb.append(" (mm:ss)");
		} else {
			sb.append(seconds).append('.');
			sb.append(milli < 100 ? "0" : "");
			sb.append(milli < 10 ? "0" : "");
			sb.append(milli);
			sb.append(" s");
		}
		return sb.toString();
	}

	/**
	 * Only the final element is checked, so an inactive last step hides any earlier active ones.
	 */
	private Step getLastActiveStep(){
		Step step = getLastStep();
		return step != null && step.isActive()? step : null;
	}
	
	private Step getLastStep(){
		int size = steps.size();
		if (size == 0)
			return null;
		
		Step step = steps.get(size - 1);
		return step;
	}
	
	/**
	 * Scanning backwards returns the newest step with the name, and a null name never matches.
	 */
	private Step getStep(String name){
		if (name == null || steps.isEmpty())
			return null;
		
		for (int i = steps.size() - 1; i>=0; i--){
			Step step = steps.get(i);
			if (name.equals(step.name))
				return step;
		}
		return null;
	}

}
