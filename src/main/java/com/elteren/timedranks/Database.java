package com.elteren.timedranks;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.bukkit.Bukkit;
import org.bukkit.World;
import org.bukkit.entity.Player;

/**
 * Manages reading and writing to the database (MySQl and SQlite supported).
 *
 */
public final class Database {
	static String connectionPath = "";
	static Statement statement;
	static Connection connection;
	static ResultSet rs;

	/**
	 * Database Initialization.
	 * Tries to create all the required MySQL/ or SQlite Databases.
	 */
	public Database() {
		/** If we are using a MySQL database, formulate the MySQL connection URL */
		if (Config.connectionType.equalsIgnoreCase("mysql")) {
			connectionPath = "jdbc:mysql://" + Config.connectionURL + "/"
					+ Config.connectionDatabase;
			/** If not, use SQlite */
		} else {
			connectionPath = "jdbc:sqlite:plugins/TimedRanks/TimedRanks.db";
			Bukkit.getServer().getPluginManager().getPlugin("TimedRanks")
					.getDataFolder().mkdirs();
		}
		try {
			/** Make sure driver is installed */
			if (!Config.connectionType.equalsIgnoreCase("mysql"))
				Class.forName("org.sqlite.JDBC");
			/** Connect to the database */
			connection = DriverManager.getConnection(connectionPath,
					Config.connectionUser, Config.connectionPassword);
			statement = connection.createStatement();
			/** If we're using MySQL, make a primary database */
			if (Config.connectionType.equalsIgnoreCase("mysql")) {
				statement
						.executeUpdate("CREATE TABLE if not exists`TimedRanks` (" +
								"`playerName` text NOT NULL," +
								" `totalPlayTime` int(10) NOT NULL DEFAULT '0'," +
								" `lastSeen` int(10) NOT NULL DEFAULT '0'," +
								" `rankedTime` int(10) NOT NULL DEFAULT '0'," +
								" `deathCount` int(10) NOT NULL DEFAULT '0'," +
								" `currentGroup` text," +
								" PRIMARY KEY (`playerName`(16)));");
				/** For SQlite database */
			} else {
				statement
						.executeUpdate("CREATE TABLE if not exists 'TimedRanks' (" +
								"'playerName'  TEXT(16) NOT NULL,'totalPlayTime'  INTEGER(10) NOT NULL DEFAULT 0," +
								"'lastSeen'  INTEGER(10) NOT NULL DEFAULT 0," +
								"'rankedTime'  INTEGER(10) NOT NULL DEFAULT 0," +
								"'deathCount'  INTEGER(10) NOT NULL DEFAULT 0," +
								"'currentGroup'  TEXT," +
								"PRIMARY KEY ('playerName'));");
			}
			/** Create a database to store player data for each world */
			for (World w : Bukkit.getWorlds()) {
				if (Config.Worlds.get(w).isEnabled()) {
					statement = connection.createStatement();
					if (Config.connectionType.equalsIgnoreCase("mysql")) {
						statement
								.executeUpdate("CREATE TABLE if not exists`TimedRanks"
										+ w.getName()
										+ "` ("
										+ "`playerName` text NOT NULL,"
										+ " `rankedTime` int(10) NOT NULL DEFAULT '0',"
										+ " PRIMARY KEY (`playerName`(16)));");
					} else
						statement
								.executeUpdate("CREATE TABLE if not exists 'TimedRanks"
										+ w.getName()
										+ "' ("
										+ "'playerName'  TEXT(16) NOT NULL," +
										"'rankedTime'  INTEGER(10) NOT NULL DEFAULT 0," +
										"PRIMARY KEY ('playerName'));");
				}
			}
		} catch (final SQLException | ClassNotFoundException e) {
			/** Disable the plugin if an issue has occured */
			TimedRanks.log
					.info("TimedRanks: A problem has been encountered, disabling plugin.");
			Bukkit.getServer()
					.getPluginManager()
					.disablePlugin(
							Bukkit.getPluginManager().getPlugin("TimedRanks"));
			e.printStackTrace();
		} finally {
			try {
				statement.close();
				connection.close();
			} catch (final SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param player
	 *            Loads from the database the provided players data. Populates
	 *            the PlayerTime HashMap in the TimedRanks class. Will detect if
	 *            it is a new player, and will make a new entry for them.
	 */
	public static void load(final Player player) {
		try {
			if (Config.connectionType.equalsIgnoreCase("sqlite"))
				Class.forName("org.sqlite.JDBC");
			connection = DriverManager.getConnection(connectionPath,
					Config.connectionUser, Config.connectionPassword);
			statement = connection.createStatement();
			rs = statement
					.executeQuery("select * from TimedRanks WHERE playerName='"
							+ player.getName() + "';");
			while (rs.next()) {
				final User user = new User(player.getName(),
						rs.getInt("totalPlayTime"), rs.getInt("lastSeen"),
						rs.getInt("rankedTime"), rs.getInt("deathCount"));
				TimedRanks.playerTime.put(player, user);
			}
			if (!TimedRanks.playerTime.containsKey(player)) {
				final User user = new User(player.getName());
				TimedRanks.playerTime.put(player, user);
				statement = connection.createStatement();
				statement.executeUpdate("insert into TimedRanks values ('"
						+ player.getName() + "'," + "0,"
						+ user.getLastSeen() + "," + "0,0,'');");
			}
			for (World w : Bukkit.getWorlds()) {
				if (Config.Worlds.get(w).isEnabled()) {
					rs = statement
							.executeQuery("select * from TimedRanks"
									+ w.getName() + " WHERE playerName='"
									+ player.getName() + "';");
					if (rs.isBeforeFirst()) {
						while (rs.next()) {
							TimedRanks.playerTime.get(player)
									.getSeperateRankedTimes()
									.put(w.getName(), rs.getInt(2));
						}
					} else {
						statement = connection.createStatement();
						statement.executeUpdate("insert into TimedRanks"
								+ w.getName() + " values('" + player.getName()
								+ "',0);");
						TimedRanks.playerTime.get(player)
								.getSeperateRankedTimes().put(w.getName(), 0);
					}
				}
			}
		} catch (final SQLException | ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				statement.close();
				connection.close();
				rs.close();
			} catch (final SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @param player
	 *            Updates each player in the database using the data held by the
	 *            PlayerTime HashMap.
	 */
	public static void update(final Player player) {
		try {
			if (Config.connectionType.equalsIgnoreCase("sqlite"))
				Class.forName("org.sqlite.JDBC");
			final User user = TimedRanks.playerTime.get(player);
			connection = DriverManager.getConnection(connectionPath,
					Config.connectionUser, Config.connectionPassword);
			statement = connection.createStatement();
			statement
					.executeUpdate("update TimedRanks set totalPlayTime="
							+ user.getTotalPlayTime() + ", lastSeen="
							+ user.getLastSeen() + ", rankedTime="
							+ user.getRankedTime() + ", deathCount="
							+ user.getDeathCount() + ", currentGroup='" + "' WHERE playerName='"
							+ player.getName() + "';");
			for (World w : Bukkit.getWorlds()) {
				if (Config.Worlds.get(w).isEnabled()) {
					statement = connection.createStatement();
					statement.executeUpdate("update TimedRanks"
							+ w.getName()
							+ " set rankedTime="
							+ user.getSeperateRankedTimes().get(w.getName())
							+ " WHERE playerName='" + player.getName() + "';");
				}
			}
		} catch (final SQLException | ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				statement.close();
				connection.close();
			} catch (final SQLException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * @return a User object from the database, using a player name to query.
	 */
	public static User getUser(final String player) {
		try {
			if (Config.connectionType.equalsIgnoreCase("sqlite"))
				Class.forName("org.sqlite.JDBC");
			connection = DriverManager.getConnection(connectionPath,
					Config.connectionUser, Config.connectionPassword);
			PreparedStatement query = connection
					.prepareStatement("select * from TimedRanks WHERE playerName LIKE ? LIMIT 1;");
			query.setString(1, player);
			statement = query;
			rs = query.executeQuery();
			User user = null;
			while (rs.next()) {
				user = new User(
						player,
						rs.getInt("totalPlayTime"),
						rs.getInt("lastSeen"),
						rs.getInt("rankedTime"),
						rs.getInt("deathCount"));
			}
			if (user != null) {
				for (World w : Bukkit.getWorlds()) {
					if (Config.Worlds.get(w).isEnabled()) {
						query = connection.prepareStatement("select * from TimedRanks"
								+ w.getName() + " WHERE playerName=?;");
						query.setString(1, player);
						statement = query;
						rs = query.executeQuery();
						while (rs.next()) {
							user.getSeperateRankedTimes()
									.put(w.getName(), rs.getInt(2));
						}
					}
				}
			}
			return user;
		} catch (final SQLException | ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				statement.close();
				connection.close();
				rs.close();
			} catch (final SQLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * MySQL queries are blocking, meaning they have to execute in order, and
	 * the wait until the result of one query is received, before executing the
	 * next. This is why if necessary, the method should be executed within the
	 * GenerateListTask object, with cooldown.
	 *
	 * @return the top 5 users by total play time.
	 */
	public static String[] returnTop5() {
		try {
			if (Config.connectionType.equalsIgnoreCase("sqlite"))
				Class.forName("org.sqlite.JDBC");
			int playRank = 0;
			final String users[] = new String[5];
			connection = DriverManager.getConnection(connectionPath,
					Config.connectionUser, Config.connectionPassword);
			statement = connection.createStatement();
			rs = statement
					.executeQuery("Select * from TimedRanks ORDER BY totalPlayTime DESC LIMIT 5;");
			while (rs.next() && playRank < 5) {
				users[playRank] = rs.getString("playerName");
				playRank++;
			}
			return users;
		} catch (final SQLException | ClassNotFoundException e) {
			e.printStackTrace();
		} finally {
			try {
				rs.close();
				statement.close();
				connection.close();
			} catch (final SQLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Force saves all connected players.
	 */
	public static void save() {
		for (final Player player : Bukkit.getServer().getOnlinePlayers()) {
			TimedRanks.playerTime.get(player).setLastSeen();
			Database.update(player);
		}
	}
}
