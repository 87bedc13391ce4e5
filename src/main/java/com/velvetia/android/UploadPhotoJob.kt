/*
 * Running this job asks the messages view's API, if present, to fetch new messages.
 */
package com.velvetia.android

class UploadPhotoJob(private val messagesView: MessagesView) {

    fun run() {
        messagesView.messageApi?.fetchNewMessages()
    }
}
