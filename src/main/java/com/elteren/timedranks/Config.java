package com.elteren.timedranks;

import java.util.HashMap;

import org.bukkit.World;

public class Config {
	/**
	 * Connection Type. String
	 */
	public static String connectionType;
	/**
	 * The Unique connection URL. String
	 */
	public static String connectionURL;
	/**
	 * The Unique connection Database Name. String
	 */
	public static String connectionDatabase;
	/**
	 * The Unique MySQL user name. String
	 */
	public static String connectionUser;
	/**
	 * The MySQL user password. String
	 */
	public static String connectionPassword;
	/**
	 * The rate at which members load, in seconds. Integer
	 */
	public static int rankFrequency;
	/**
	 * If we should generate the topTime list, on cooldown. Boolean
	 */
	public static boolean generateList;
	/**
	 * The rate at which the topTime list should be regenerated, in seconds. Integer
	 */
	public static int listFrequency;
	public static boolean debug;
	/**
	 * Map of WorldConfigs by the world. HashMap
	 */
	public static HashMap<World, WorldConfig> Worlds = new HashMap<World, WorldConfig>();

}
