package com.bralerio.antsports.model.home

/**
 * Football and basketball rows share this type. Every property has a default, so a row can be
 * built with just the fields of one sport, and the rest stay 0, 0.0 or empty. A zero therefore
 * cannot be told apart from a value that was never set. Accuracy fields are whole Ints, while two,
 * three and free are Doubles, so arithmetic mixing them needs a conversion. equals, hashCode and
 * copy cover every field of both sports.
 */
data class AnaTeamsInfoVoData(
    // 共同分析字段
    val rank: Int = 0,                     //	排名
    val competitionID: Int = 0,            //	赛事ID
    val competitionName: String = "",       //	赛事名称
    val shortCompetitionName: String = "",  //	赛事别名
    val season: String = "",               //	赛季
    val playerName: String = "",           //	球员名称
    val playerLOGO: String = "",           //	球员图标
    val teamName: String = "",             //	球队名称
    val shortTeamName: String = "",        //	球队别名
    val teamLOGO: String = "",             //	球队LOGO

    // 足球分析字段
    val assists: Int = 0,                  //	助攻
    val minutesPlayED: Int = 0,            //	上场时间
    val totalGoals: Int = 0,               //	进球
    val shots: Int = 0,                    //	射门
    val shotsOnTarget: Int = 0,            //	射正
    val offSides: Int = 0,                 //	越位
    val passes: Int = 0,                   //	传球
    val keyPasses: Int = 0,               //	关键传球
    val penalty: Int = 0,                  //	点球
    val passesAccuracy: Int = 0,           //	传球成功率
    val dribble: Int = 0,                  //	过人
    val interceptions: Int = 0,            //	拦截
    val dribbleSucc: Int = 0,             //	过人成功率
    val tackles: Int = 0,                  //	抢断
    val clearances: Int = 0,               //	解围
    val fouls: Int = 0,                    //	犯规
    val wasFouled: Int = 0,                //	被侵犯
    val redCards: Int = 0,               //	红牌
    val yellowCards: Int = 0,             //	黄牌
    val saves: Int = 0,                    //	扑救
    val goalsAgainst: Int = 0,             //	失球
    val crosses: Int = 0,                  //	传中
    val cornerKicks: Int = 0,             // 	角球
    val crossesAccuracy: Int = 0,         //	传中成功率
    val longBalls: Int = 0,                //	长传
    val longBallsAccuracy: Int = 0,        //	长传成功率

    // 篮球分析字段
    val points: Int = 0,                    //	得分
    val rebounds: Int = 0,                //	总篮板
    val twoPointsAccuracy: Int = 0,        //	两分命中率
    val two: Double = 0.0,                   //	两分
    val threePointsAccuracy: Int = 0,       //	three命中率
    val three: Double = 0.0,                 //	three
    val freeThrowsAccuracy: Int = 0,        //	罚球命中率
    val free: Double = 0.0,                   //	罚球
    val offensiveRebounds: Int = 0,  //	进攻篮板
    val defensiveRebounds: Int = 0,  //	防守篮板
    val turnovers: Int = 0,                 //	失误
    val steals: Int = 0,                    //	抢断
    val blocks: Int = 0,                    //	盖帽
    val personalFouls: Int = 0,             //	个人犯规
)
