package com.elteren.timedranks;

import java.util.HashMap;

/**
 * An object containing all data related to a users account for the purposes of
 * saving/loading.
 *
 */
public class User {
	private String playerName;
	private int totalPlayTime;
	private int lastSeen;
	private int deathCount;
	private int rankedTime;
	/** Ranked time per world, keyed by world name. */
	private HashMap<String, Integer> seperateRankedTimes = new HashMap<String, Integer>();

	/**
	 * Creates the user profile, using default data.
	 */
	public User() {
		playerName = "HeroBrine";
		totalPlayTime = 0;
		lastSeen = Util.getNowInSeconds();
		deathCount = 0;
		rankedTime = 0;
	}

	/**
	 * Creates the user profile, using already supplied playerName data.
	 */
	public User(final String name) {
		playerName = name;
		lastSeen = Util.getNowInSeconds();
		deathCount = 0;
		rankedTime = 0;
	}

	/**
	 * Creates the user profile, using all the provided data.
	 */
	public User(final String user, final int time, final int seen,
			final int rankedtime, final int death) {
		totalPlayTime = time;
		lastSeen = seen;
		deathCount = death;
		playerName = user;
		rankedTime = rankedtime;
	}

	public HashMap<String, Integer> getSeperateRankedTimes() {
		return seperateRankedTimes;
	}

	/**
	 * @return the players username
	 */
	public String getPlayerName() {
		return playerName;
	}

	/**
	 * @param playerName
	 *            sets the players username
	 */
	public void setPlayerName(final String playerName) {
		this.playerName = playerName;
	}

	/**
	 * @return the player total online time
	 */
	public int getTotalPlayTime() {
		return totalPlayTime;
	}

	/**
	 * @param totalPlayTime
	 *            sets the player online time
	 */
	public void setTotalPlayTime(final int totalPlayTime) {
		this.totalPlayTime = totalPlayTime;
	}

	/**
	 * @return the player last seen time (in seconds) based on EPOCH
	 */
	public int getLastSeen() {
		return lastSeen;
	}

	/**
	 * @param lastSeen
	 *            sets the last seen time (in seconds) based on EPOCH
	 */
	public void setLastSeen(final int lastSeen) {
		this.lastSeen = lastSeen;
	}

	/**
	 * Sets the last seen time to the current time.
	 */
	public void setLastSeen() {
		lastSeen = Util.getNowInSeconds();
	}

	/**
	 * @return death count
	 */
	public int getDeathCount() {
		return deathCount;
	}

	/**
	 * @param deathCount
	 *            sets the death count
	 */
	public void setDeathCount(final int deathCount) {
		this.deathCount = deathCount;
	}

	/**
	 * @return the players rank time
	 */
	public int getRankedTime() {
		return rankedTime;
	}

	/**
	 * @param rankedTime
	 *            sets the players rankedTime
	 */
	public void setRankedTime(final int rankedTime) {
		this.rankedTime = rankedTime;
	}

	/**
	 * Increases the death count of the player
	 */
	public void incrementDeathCount() {
		deathCount++;
	}

	/**
	 * Increases a players online time
	 *
	 * @param time
	 */
	public void incrementPlayTime(final int time) {
		totalPlayTime += time;
	}

	/**
	 * Increase a players rank time
	 *
	 * @param time
	 */
	public void incrementRankedTime(final int time) {
		rankedTime += time;
	}

	/**
	 * Decrease a players rank time
	 *
	 * @param time
	 */
	public void decrementRankedTime(final int time) {
		rankedTime -= time;
	}
}
