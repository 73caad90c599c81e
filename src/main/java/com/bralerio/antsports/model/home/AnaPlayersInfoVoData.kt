/*
 * Holds one ranked player's statistics for a competition season as a single immutable value,
 * carrying both the football counters and the basketball fields under one type.
 */
package com.bralerio.antsports.model.home

/**
 * Every property has a default of 0, 0.0 or an empty string, so an instance can be built from any
 * subset of named arguments, and fields a given sport does not fill simply keep those defaults. As
 * a data class, equality, hashing and copy() cover all listed properties, so two records differing
 * only in one statistic compare unequal.
 */
data class AnaPlayersInfoVoData(

        val rank: Int = 0,
        val competitionID: Int = 0,
        val competitionName: String = "",
        val shortCompetitionName: String = "",
        val season: String = "",
        val playerName: String = "",
        val playerLOGO: String = "",
        val teamName: String = "",
        val shortTeamName: String = "",
        val teamLOGO: String = "",


        val assists: Int = 0, //助攻次数
        val minutesPlayed: Int = 0, //出场分钟数
        val totalGoals: Int = 0, //进球数

        val shots: Int = 0, //射门数
        val shotsOnTarget: Int = 0, //射门命中率
        val offsides: Int = 0, //越位数
        val passes: Int = 0, //成功传球数
        val penalty: Int = 0, //造点球数
        val passesaccuracy: Int = 0,//传球准确率
        val dribble: Int = 0, //盘球数
        val interceptions: Int = 0, // 抢断数
        val dribblesucc: Int = 0, //成功盘带百分比
        val tackles: Int = 0, // 抢劫数
        val clearances: Int = 0, //解围数
        val fouls: Int = 0, //犯规次数
        val wasFouled: Int = 0,// 被犯规次数
        val redcards: Int = 0, // 红牌
        val yellowCards: Int = 0, //黄牌
        val saves: Int = 0, //扑点次数
        val crossesAccuracy: Int = 0, //传中准确率
        val longBallsAccuracy: Int = 0, //长传准确率

        //篮球
        val points: Int = 0, //得分
        val rebounds: Int = 0, //篮板
        val twoPointsAccuracy: Int = 0,
        val two: Double = 0.0,
        val threePointsAccuracy: Int = 0,
        val three: Double = 0.0,
        val freeThrowsAccuracy: Int = 0,
        val free: Double = 0.0, //（罚球）命中率
        val offensiveRebounds: Int = 0,
        val defensiveRebounds: Int = 0,
        val turnovers: Int = 0,
        val steals: Int = 0,
        val blocks: Int = 0,
        val personalFouls: Int = 0
)
