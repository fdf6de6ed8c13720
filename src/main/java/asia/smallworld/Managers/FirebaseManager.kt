/*
 * Wraps Firebase Authentication and Cloud Firestore in one singleton that handles user accounts
 * and two-party chat conversations. init must run first. It sets the auth and db handles that
 * every other method reads, loads the first document of the constants collection into
 * firebaseConstant, and keeps userList in step with the users collection through a live listener.
 * Accounts are created and signed in with the user's email and one fixed password. Sending a
 * message first adds an empty message document to get a generated id, then overwrites it with the
 * real message, then rewrites the conversation document with the latest text, timestamp, seen
 * flags and the two participant uids: the current user and firebaseConstant.uid.
 */
package asia.smallworld.Managers

import android.app.Application
import android.util.Log

import asia.smallworld.Data.model.Resources.FireStoreUser
import asia.smallworld.Data.model.Resources.FirebaseConstant
import asia.smallworld.Data.model.Resources.FirebaseConversation
import asia.smallworld.Data.model.Resources.FirebaseMessage
import asia.smallworld.Data.model.Resources.Job
import asia.smallworld.Data.model.Resources.User

import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot

object FirebaseManager {
    /**
     * firebaseConstant stays uninitialized until the constants query in init succeeds with at
     * least one document. Until then, sendInitialMessage and sendMessage check isInitialized and
     * return without writing anything.
     */
    private lateinit var context: Application; private val TAG = FirebaseManager::class.java.simpleName; internal lateinit var firebaseConstant: FirebaseConstant
    /**
     * Content type 0 marks an ordinary chat text, and type 1 marks the automated header message
     * that carries a job id and title.
     */
    internal val MSG_CONTENT_TYPE_NORMAL = 0; internal var MSG_CONTENT_TYPE_HEADER = 1
    //firebase variables
    internal lateinit var db: FirebaseFirestore; internal lateinit var auth: FirebaseAuth
    private var FIREBASEUSER_CONSTANT_PASSWORD = "_firebaseUser"; internal var COLLECTION_USER = "users"; private var COLLECTION_CONSTANTS = "constant"; private var COLLECTION_CONVERSATION = "conversations"; internal var SUB_DOCUMENT_MESSAGE = "messages"
    private var FIELD_MESSAGE_TIME = "timestamp"; private var FIELD_CONVERSATION_USERIDS = "userIDs"
    /**
     * Keyed by Firestore document id, which createUser sets to the auth uid, so
     * getFirebaseUserWith can look users up by uid.
     */
    internal var userList: HashMap<String, FireStoreUser> = hashMapOf()

    fun init(smwApp: Application) {
        context = smwApp
        auth = FirebaseAuth.getInstance(); db = FirebaseFirestore.getInstance()
        // The read is asynchronous and has no failure listener, so a failed or empty result leaves
        // firebaseConstant unset.
        db.collection(COLLECTION_CONSTANTS).limit(1).get().addOnSuccessListener { result ->
            result.toObjects(FirebaseConstant::class.java).let {
                if (it.isNotEmpty()) firebaseConstant = it[0]
            }
        }
        db.collection(COLLECTION_USER).addSnapshotListener { value, error ->
            value?.let {
                val dbUsers = it.documents
                // Clearing before refilling drops users deleted from the collection. Documents
                // that map to null are skipped, and a null snapshot leaves the map unchanged.
                userList.clear()
                for (dbUser in dbUsers) {
                    val user = dbUser.toObject(FireStoreUser::class.java)
                    user?.let { u ->
                        userList[dbUser.id] = u
                    }
                }
            }
        }
    }

    /**
     * The sign-in result is not inspected, so a failed login goes unnoticed here.
     */
    fun createLoginSession(user: User) {
        auth.signInWithEmailAndPassword(user.email, FIREBASEUSER_CONSTANT_PASSWORD).addOnCompleteListener {}
    }

    fun createUser(user: User) {
        val email = user.email; val name = user.fullName; val id = user.profile.id; val photo = user.profile.userImage
        // On success, the Firestore user document is written under the new auth uid, which ties
        // the users collection to authentication ids.
        auth.createUserWithEmailAndPassword(email, FIREBASEUSER_CONSTANT_PASSWORD).addOnCompleteListener { task ->
            if (task.isSuccessful) {
                auth.currentUser?.let {
                    val firebaseUser = FireStoreUser(email, it.uid, name, photo, id)
                    db.collection(COLLECTION_USER).document(it.uid).set(firebaseUser).addOnCompleteListener { firebaseTask ->
                        if(firebaseTask.isSuccessful) Log.d("Firestore", "User document creation :success")
                        else Log.d("Firestore", "User document creation :fail")
                    }
                    // This log runs right after set is started, before that write completes.
                    Log.d("Firestore", "signInWithEmail:success" ) }
            } else {
                Log.d("Firestore", "signInWithEmail:fail" )
            }
        }
    }

    /** send first message (automated) with headerTitle set as job's title */
    fun sendInitialMessage(jobItem: Job) {
        // Without the operator's uid from the constant collection there is no one to write to.
        if (!::firebaseConstant.isInitialized) return
        // With no signed-in user, no conversation is created.
        auth.currentUser?.let {
            val conversation = FirebaseConversation()
            // The conversation is first added empty, only to obtain its generated id, which the
            // later set call writes into the document itself.
            db.collection(COLLECTION_CONVERSATION).add(conversation).addOnSuccessListener { conversationDocRef ->
                val message = FirebaseMessage()
                // The empty message is added to get an id, then replaced by the header so that the
                // message stores its own document id.
                conversationDocRef.collection(SUB_DOCUMENT_MESSAGE).add(message).addOnSuccessListener { msgDocRef ->
                    val headerMessage = FirebaseMessage(MSG_CONTENT_TYPE_HEADER, msgDocRef.id, jobItem.id, jobItem.title, it.uid, System.currentTimeMillis())
                    msgDocRef.set(headerMessage).addOnSuccessListener { headerTask ->
                        val senderSeenMap = mapOf(
                            auth.currentUser!!.uid to true,
                            firebaseConstant.uid to false
                        )
                        // The seen map marks the sender as having seen the header and
                        // firebaseConstant.uid as not having seen it.
                        val updateConversation = FirebaseConversation(
                            conversationDocRef.id, senderSeenMap ,headerMessage.message, firebaseConstant.uid, headerMessage.timestamp,
                            arrayListOf(auth.currentUser!!.uid, firebaseConstant.uid)
                        )
                        conversationDocRef.set(updateConversation)
                    }
                }
            }
        }
    }

    /**
     * Returns null when nobody is signed in. The caller owns the returned registration and must
     * remove it to stop updates.
     */
    fun getChatRecipientList(snapshotListener: EventListener<QuerySnapshot>): ListenerRegistration? {
        return auth.currentUser?.let { user ->
            user.uid?.let { uid ->
                db.collection(COLLECTION_CONVERSATION).whereArrayContainsAny(FIELD_CONVERSATION_USERIDS, listOf(uid)).addSnapshotListener(snapshotListener)
            }
        }
    }

    /**
     * Returns null for a uid missing from the last users snapshot, for example before the first
     * snapshot arrives.
     */
    fun getFirebaseUserWith(uid: String) : FireStoreUser? { return userList[uid] }

    fun getUserDB(): CollectionReference = db.collection(COLLECTION_USER)

    fun getCurrentUser(): FirebaseUser? = auth.currentUser

    /**
     * The listener receives messages sorted ascending by timestamp, and it fires again on each
     * change.
     */
    fun getChats(chatConversationId: String, snapshotListener: EventListener<QuerySnapshot>): ListenerRegistration {
        return db.collection(COLLECTION_CONVERSATION).document(chatConversationId)
            .collection(SUB_DOCUMENT_MESSAGE).orderBy(FIELD_MESSAGE_TIME).addSnapshotListener(snapshotListener)
    }

    fun sendMessage(chatConversationId: String, msg: String) {
        if (!::firebaseConstant.isInitialized) return
        val conversationDocRef = db.collection(COLLECTION_CONVERSATION).document(chatConversationId)
        // The placeholder add gives the message an id before the message text is stored.
        conversationDocRef.collection(SUB_DOCUMENT_MESSAGE).add(FirebaseMessage()).addOnSuccessListener { msgDocRef ->
            val message = FirebaseMessage(MSG_CONTENT_TYPE_NORMAL,msgDocRef.id, "", msg, auth.currentUser!!.uid, System.currentTimeMillis())
            msgDocRef.set(message).addOnSuccessListener {
                val senderSeenMap = mapOf(
                    auth.currentUser!!.uid to true,
                    firebaseConstant.uid to false
                )
                // The participant list is always the current user plus firebaseConstant.uid. This
                // matches the pair that sendInitialMessage writes.
                val updateConversation = FirebaseConversation(
                    conversationDocRef.id, senderSeenMap ,message.message, firebaseConstant.uid, message.timestamp,
                    arrayListOf(auth.currentUser!!.uid, firebaseConstant.uid)
                )
                // set replaces the whole conversation document rather than merging into it.
                conversationDocRef.set(updateConversation)
            }
        }
    }

}
