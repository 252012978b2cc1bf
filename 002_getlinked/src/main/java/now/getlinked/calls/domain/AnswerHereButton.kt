/*
 * Lists the states an answer-here button can show, from None to Failed.
 */
package now.getlinked.calls.domain

enum class AnswerHereButton { None, SetUp, Ready, Connecting, Failed }
