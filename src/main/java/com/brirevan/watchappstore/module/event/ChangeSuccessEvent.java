package com.brirevan.watchappstore.module.event;

public class ChangeSuccessEvent {
}
