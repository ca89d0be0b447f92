/*
 * MessageService implementation marked with @ServiceImpl that declares no members of its own.
 */
package app.message.service.impl;

import com.razerdp.annotations.modules.ServiceImpl;

import app.log.registry.service.MessageService;

@ServiceImpl
public class MessageServiceImpl implements MessageService {
}
