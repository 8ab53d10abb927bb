/*
 * Holds one world's rank settings: whether it is enabled, death demotion, the rank method, the
 * promotion and demotion commands, and ranks ordered by threshold. Util.initConfig builds one
 * instance per world and fills it through setters and initRanks. Util.changeRank then reads the
 * rank lists and commands, in which rankList.get(i) is the group reached at rankTimes.get(i)
 * seconds.
 */
package com.elteren.timedranks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public class WorldConfig {
	private boolean deathDemote;
	private boolean enabled;
	private boolean alternativeRankMethod;
	private ArrayList<String> rankList;
	private ArrayList<Integer> rankTimes;
	private int demotionSteps;
	private String promotionCommand;
	private String demotionCommand;
	
	public WorldConfig(boolean enabled) {
		this.enabled = enabled;
	}

	public ArrayList<String> getRankList() {
		return rankList;
	}

	public ArrayList<Integer> getRankTimes() {
		return rankTimes;
	}

	public boolean isDemotionEnabled() {
		return deathDemote;
	}

	public void setDeathDemote(boolean deathDemote) {
		this.deathDemote = deathDemote;
	}

	public boolean getAlternativeRankMethod() {
		return alternativeRankMethod;
	}

	public void setAlternativeRankMethod(boolean alternativeRankMethod) {
		this.alternativeRankMethod = alternativeRankMethod;
	}

	public int getDemotionSteps() {
		return demotionSteps;
	}

	public void setDemotionSteps(int demotionSteps) {
		this.demotionSteps = demotionSteps;
	}

	public String getPromotionCommand() {
		return promotionCommand;
	}

	public void setPromotionCommand(String promotionCommand) {
		this.promotionCommand = promotionCommand;
	}

	public String getDemotionCommand() {
		return demotionCommand;
	}

	public void setDemotionCommand(String demotionCommand) {
		this.demotionCommand = demotionCommand;
	}

	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Parses each map value, as a unit string or as a whole number, and appends it to the lists
	 * currently held. It then sorts the times and places each name at its time's index. A value
	 * that does not parse throws to the caller.
	 */
	public void initRanks(Map<String, Object> ranks) throws Exception {
		for (String s : ranks.keySet()) {
			if (Util.containsChar(ranks.get(s).toString())) {
				rankTimes.add(Util.stringToSeconds(ranks.get(s).toString(), alternativeRankMethod, true));
			} else {
				rankTimes.add(Integer.parseInt(ranks.get(s).toString()));
			}
			rankList.add(s);
		}
		Collections.sort(rankTimes);
		for (String s : ranks.keySet()) {
			if (Util.containsChar(ranks.get(s).toString())) {
				rankList.set(rankTimes.indexOf(Util.stringToSeconds(ranks.get(s).toString(), alternativeRankMethod, true)), s);
			} else {
				rankList.set(rankTimes.indexOf(Integer.parseInt(ranks.get(s).toString())), s);
			}
		}
	}
	
	/**
	 * Keeps the given lists themselves, so later changes to them show here too.
	 */
	public void initRanks(ArrayList<String> rankList, ArrayList<Integer> rankTimes) {
		this.rankList = rankList;
		this.rankTimes = rankTimes;
	}

	/**
	 * True if any of the given group names is one of this world's ranks.
	 */
	public boolean containsGroup(String[] groups) {
		for (String s : groups) {
			if (rankList.contains(s)) {
				return true;
			}
		}
		return false;
	}
}
