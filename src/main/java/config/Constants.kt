package config

object Constants {
    // AWS region of the IoT endpoint (as in res/raw/awsconfiguration.json)
    const val AWS_REGION = "us-east-1"
}
