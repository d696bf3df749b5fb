package evtevan.ipl.cricket.expert.model

/** Type of ResponseModel.gameDetails; nothing here reads its fields. */
class GameDetails
