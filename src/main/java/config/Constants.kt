package config

object Constants {
    // AWS region of the IoT endpoint (as in res/raw/awsconfiguration.json)
    const val CERTIFICATE_ID = "us-east-1"
}
