package evtevan.ipl.cricket.expert.model

/** Type of ResponseModel.howToEarnist's items; nothing here reads their fields. */
class HowToEarnModel
