package com.lanrinex.onhanddaily.bean;

/**
 * Data of the reply to a new huashui post (the server sends the created post). The publish screen
 * reads only the reply's status and message, so no field of it is mapped here.
 */
public class CreateHuaShuiResponse {
}
