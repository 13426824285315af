/*
 * Carries one match event as public string fields filled from the event requests. Nothing is
 * parsed or checked here, so the minute, the event type and the side stay as sent, with no default
 * when one is missing.
 */
package com.renretia.apps.footballgeneral.contracts;

/**
 * An event of a match (requests 6, 22 and 52): the player, the minute, the event type (goal,
 * cards, penalties, substitutions) and the side it belongs to, "1" home or "2" away.
 */
public class LiveMatchInfoExtra {
    public String playerName;
    public String minute;
    public String idEventType;
    public String assistName;
    public String eventBelongTo;

    public String getPlayerName() { return playerName; }
    public String getMinute() { return minute; }
    public String getIdEventType() { return idEventType; }
    public String getAssistName() { return assistName; }
    public String getEventBelongTo() { return eventBelongTo; }
}
