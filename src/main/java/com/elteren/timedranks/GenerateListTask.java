package com.elteren.timedranks;

/**
 * Manages execution of the retrieval of the users with the top 5 online times.
 *
 */
public class GenerateListTask implements Runnable {
	/** The list of 5 users with the top 5 online times. */
	public static String users[] = new String[5];

	/**
	 * Executes the task to retrieve the users with the top 5 online times.
	 */
	@Override
	public void run() {
		GenerateListTask.users = Database.returnTop5();
	}
}
